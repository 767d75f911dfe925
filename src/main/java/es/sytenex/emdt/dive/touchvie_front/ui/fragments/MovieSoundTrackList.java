/*
 * Shows soundtrack rows from the ROW_DATA argument in the VerticalList base through a
 * MovieSoundtrackViewListAdapter, and sends a fixed songs-list screen event to analytics on each
 * resume.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.MovieSoundtrackViewListAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Movie Soundtrack List Fragment
 */
public class MovieSoundTrackList extends VerticalList {


    /** Adapter */
    protected MovieSoundtrackViewListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        //Get row data
        Bundle bundle = this.getArguments();
        // ROW_DATA is read as a raw ArrayList, so its element type is whatever the adapter
        // expects. The arguments must be set before this view is created, since the bundle is used
        // here before any null check.
        ArrayList data = (ArrayList) bundle.getSerializable("ROW_DATA");
        mContainer.setPadding(0, 0, 0,0);

        // Adapt if carousel
        if (null != bundle && bundle.getBoolean("IS_CAROUSEL")) {
            // Adds the carousel bottom gap in pixels and lets rows scroll into it rather than be
            // clipped.
            mList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
            mList.setClipToPadding(false);
        }

        adapter = new MovieSoundtrackViewListAdapter(getActivity(), data);
        super.setAdapter(adapter);
        return v;

    }

    /**
     * Method to send analytics event from screen
     */
    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, Object> screenParams = new HashMap<>();
        screenParams.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CARD_DETAIL_LIST_SONGS);
        screenParams.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        screenParams.put(AnalyticsKeys.FROM_BUTTON,AnalyticsKeys.NULL_FIELD);
        // The screen name never varies here. The time value is the clock reading at resume, and
        // another event goes out every time the fragment resumes.
        screenParams.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN,screenParams);

    }
}
