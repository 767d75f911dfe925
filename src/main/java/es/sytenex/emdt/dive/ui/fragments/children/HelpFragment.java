/*
 * Shows the help entries as a vertical list filled by SettingsHelpAdapter. When attached to the
 * Dive activity, onResume hides that activity's upload and info buttons and sets the toolbar
 * title. Every resume also reports a screen view to analytics, and the options menu is cleared so
 * the app bar shows no actions.
 */
package es.sytenex.emdt.dive.ui.fragments.children;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.callbacks.CardClickListener;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.ui.activities.Dive;
import es.sytenex.emdt.dive.ui.fragments.adapters.SettingsHelpAdapter;

import java.util.HashMap;
import java.util.Map;

// This fragment shows the help options in a vertical list.
public class HelpFragment extends android.support.v4.app.Fragment {

    private final HelpFragment instance = null;

    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called, where the menu is cleared.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings_help, container, false);
        // Obtain the RecyclerView and apply basic options.
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_settings_help_list);
        // A fixed size tells the RecyclerView that adapter changes do not resize it, so it can
        // skip full relayouts.
        recyclerView.setHasFixedSize(true);
        // Set the layout manager corresponding to a vertical list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Instantiate the adapter.
        SettingsHelpAdapter adapter = new SettingsHelpAdapter(getContext());
        // Set the adapter as data source for the RecyclerView.
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items added by the host or a previous screen, leaving the app bar menu empty.
        menu.clear();
    }

    /* ACTIVITY LISTENER */
    private CardClickListener activityListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a Dive host is used as CardClickListener; any other host leaves activityListener
        // null and onResume skips the toolbar changes.
        if (context instanceof Dive) {
            activityListener = (CardClickListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activityListener != null) {
            activityListener.hideUploadButton();
            activityListener.hideInfoButton();
            activityListener.setToolbarTitle(getString(R.string.SETTINGS_HELP));
        }

        // Same screen-event shape as the other settings screens: a name, null origin markers and
        // the current time in milliseconds.
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(AnalyticsKeys.NAME, "settings_help");
        attributes.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        attributes.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        attributes.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN,
                System.currentTimeMillis());
        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN,
                attributes);
    }
}
