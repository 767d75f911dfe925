/*
 * Confirmation screen shown before leaving the carousel. The confirm button asks the host,
 * received as a CarouselFragmentListener in onAttach, to close the carousel. The back arrow
 * replays the activity's back press, so the screen is dismissed as if the system back key were
 * used. onResume logs a screen-view analytics event under the name carousel_leave.
 */
package es.sytenex.emdt.dive.ui.fragments.children;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselFragmentListener;
import es.sytenex.emdt.dive.ui.activities.Carousel;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.util.HashMap;

/**
 * Asks for confirmation before leaving the carousel.
 */
public class CarouselExitFragment extends Fragment{

    private CarouselExitFragment self = null;
    /**
     * Set only in onAttach, and only when the host activity is a Carousel. The confirm button
     * calls it without a null check, so this fragment must be hosted by a Carousel.
     */
    private CarouselFragmentListener listener = null;

    //CONSTRUCTORS
    public static CarouselExitFragment newInstance(){
        return new CarouselExitFragment();
    }

    //METHODS
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        self = this;

        Typeface frontageBold = UiUtils.getTypeface(getContext(), UiUtils.FontType.FRONTAGE_BOLD);

        View rootView = inflater.inflate(R.layout.fragment_exit_carousel, container, false);

        TextView exitTV = (TextView) rootView.findViewById(R.id.fragment_exit_carousel_title);
        exitTV.setTypeface(frontageBold);

        // The view with id fragment_exit_carousel_ok confirms leaving. It hands the close to the
        // host rather than finishing the activity itself.
        Button noBtn = (Button) rootView.findViewById(R.id.fragment_exit_carousel_ok);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDestroyAndCloseCarousel();
            }
        });

        ImageView backArrow = (ImageView) rootView.findViewById(R.id.fragment_exit_carousel_back);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity's own back handling rather than closing anything here.
                getActivity().onBackPressed();
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The instanceof check is on Carousel while the cast is to CarouselFragmentListener, so
        // the cast holds only because Carousel is treated as implementing that interface.
        if(context instanceof Carousel){
            listener = (CarouselFragmentListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //ANALYTICS
        HashMap<String, Object> mapScreenAnalytics = new HashMap<>();
        mapScreenAnalytics.put(AnalyticsKeys.NAME, "carousel_leave");
        mapScreenAnalytics.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        mapScreenAnalytics.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        mapScreenAnalytics.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN, mapScreenAnalytics);
    }
}
