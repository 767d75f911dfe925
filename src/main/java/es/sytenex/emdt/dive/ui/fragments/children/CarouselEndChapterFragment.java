/*
 * Shows the carousel's end-of-chapter screen, a title in the bold display face and an OK button
 * that finishes the host activity, and logs a carousel_movie_end screen event on every resume.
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

/**
 * Fragmento carrusel
 *
 */
public class CarouselEndChapterFragment extends Fragment {

    /** Fragment. */
    private CarouselEndChapterFragment self = null;

    /**
     * Constructor
     */
    public CarouselEndChapterFragment() {
        super();
    }

    /**
     * Creates a new instance.
     *
     * @return the new fragment
     */
    public static CarouselEndChapterFragment newInstance() {
        final CarouselEndChapterFragment fragment = new CarouselEndChapterFragment();
        return fragment;
    }

    // LIFE CYCLE

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        self = this;

        // Only the title gets the custom face; the OK button keeps the style from the layout.
        final Typeface frontageBold = UiUtils.getTypeface(getContext(), UiUtils.FontType.FRONTAGE_BOLD);

        final View view = inflater.inflate(R.layout.fragment_carousel_end_chapter, container, false);

        TextView titleView = (TextView) view.findViewById(R.id.fragment_carousel_end_chapter_title);
        titleView.setTypeface(frontageBold);

        Button okButton = (Button) view.findViewById(R.id.fragment_carousel_end_chapter_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the activity closes it with every fragment it holds, not only this
                // page.
                getActivity().finish();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        final HashMap<String, Object> params = new HashMap<>();
        // Neither origin screen nor origin button is recorded, and the time stored below is the
        // current time in milliseconds rather than a measured duration.
        params.put(AnalyticsKeys.NAME, "carousel_movie_end");
        params.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        params.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);

        params.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());

        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN, params);
    }

}
