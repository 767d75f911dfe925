/*
 * End-of-movie screen with a title and one button that finishes the hosting activity. onResume
 * logs a screen-view event named carousel_movie_end each time the screen is shown.
 */
package es.sytenex.emdt.dive.ui.fragments.children;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.util.HashMap;

public class CarouselMovieEndFragment extends Fragment {

    private CarouselMovieEndFragment self = null;

    public static CarouselMovieEndFragment newInstance(){
        return new CarouselMovieEndFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        self = this;

        // Both fonts are loaded on each view creation: the bold face for the title and the
        // semibold one for the button.
        Typeface latoSemibold = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_SEMIBOLD);
        Typeface frontageBold = UiUtils.getTypeface(getContext(), UiUtils.FontType.FRONTAGE_BOLD);

        View rootView = inflater.inflate(R.layout.fragment_carousel_end_movie, container, false);

        TextView theEndTV = (TextView) rootView.findViewById(R.id.fragment_carousel_end_movie_title);
        theEndTV.setTypeface(frontageBold);

        Button button = (Button) rootView.findViewById(R.id.fragment_carousel_end_movie_ok);
        button.setTypeface(latoSemibold);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the hosting activity itself rather than removing only this fragment.
                getActivity().finish();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        //ANALYTICS
        HashMap<String, Object> mapScreenAnalytics = new HashMap<>();
        mapScreenAnalytics.put(AnalyticsKeys.NAME, "carousel_movie_end");
        mapScreenAnalytics.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        mapScreenAnalytics.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        // Sends the current wall-clock time in milliseconds under the time-spent key, as the other
        // carousel screens do.
        mapScreenAnalytics.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN, mapScreenAnalytics);
    }
}
