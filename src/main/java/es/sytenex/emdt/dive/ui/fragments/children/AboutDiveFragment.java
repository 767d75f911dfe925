/*
 * Shows the settings "about" screen: three styled text rows open fixed web pages through the host
 * activity's navigator, and a fourth row is hidden. The navigator is taken from the context in
 * onAttach, and it is used again in onResume to set up the top bar and its title. Each resume also
 * sends a screen-view analytics event. The screen contributes no options menu items.
 */
package es.sytenex.emdt.dive.ui.fragments.children;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.callbacks.CardClickListener;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.ui.activities.Dive;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.util.HashMap;

public class AboutDiveFragment extends Fragment
{

    /**
     * Set in onAttach, and only when the host is a Dive activity; otherwise it stays null, and
     * onResume then skips the top-bar setup.
     */
    private CardClickListener navigator;

    private final AboutDiveFragment placeholder = null;
    /*********************************************************************************************/
    /*********************************** CLASS METHODS *******************************************/
    /*********************************************************************************************/

    public static AboutDiveFragment newInstance()
    {
        return new AboutDiveFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The fragment opts into the options-menu callbacks, but only so that onCreateOptionsMenu
        // can empty the menu.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_settings_about_dive, container, false);

        // One semibold typeface is looked up once and shared by all four rows.
        Typeface latoSemibold = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_SEMIBOLD);

        TextView terms = (TextView) view.findViewById(R.id.fragment_settings_about_dive_terms);
        terms.setTypeface(latoSemibold);

        TextView privacy = (TextView) view.findViewById(R.id.fragment_settings_about_dive_privacy);
        privacy.setTypeface(latoSemibold);

        TextView cookies = (TextView) view.findViewById(R.id.fragment_settings_about_dive_cookies);
        cookies.setTypeface(latoSemibold);

        TextView legal = (TextView) view.findViewById(R.id.fragment_settings_about_dive_legal);
        legal.setTypeface(latoSemibold);
        // The legal row is styled but removed from layout and given no click listener, so it is
        // never shown or tapped.
        legal.setVisibility(View.GONE);

        terms.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Each visible row hands a fixed page address to the navigator, which does the
                // actual opening.
                navigator.openUrl("https://cdn.tvapp.example/web/terms/legal.html");
            }
        });
        privacy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                navigator.openUrl("https://cdn.tvapp.example/web/terms/privacy.html");
            }
        });
        cookies.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                navigator.openUrl("https://cdn.tvapp.example/web/terms/cookies.html");
            }
        });

        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after the super call removes any items already added to the shared menu, so no
        // toolbar actions show on this screen.
        menu.clear();
    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // The context is cast to CardClickListener only after it is checked as a Dive.
        if (context instanceof Dive)
        {
            navigator = (CardClickListener) context;
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // The title is set after the bar is set up and its buttons are refreshed, so the bar shows
        // this screen's name.
        if (navigator != null)
        {
            navigator.setupTopBar();
            navigator.updateTopBarButtons();

            navigator.setTopBarTitle(getString(R.string.SETTINGS_ABOUT_DIVE));
        }

        /**************************************** ANALYTICS ****************************************/

        HashMap<String, Object> data = new HashMap<>();
        data.put(AnalyticsKeys.NAME, "settings_about_dive");
        data.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        data.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        // Here the field carries the current epoch time in milliseconds, not a measured duration.
        data.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());

        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN, data);
    }
}
