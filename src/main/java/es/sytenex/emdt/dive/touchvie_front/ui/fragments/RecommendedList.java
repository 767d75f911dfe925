/*
 * Shows recommended items from the ROW_DATA argument in a LinearListLayout inflated from the
 * filmography layout, and sends a screen event named for the filmography list each time it
 * resumes. Unlike its sibling lists it extends Fragment directly, so it inflates and pads its own
 * view.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.RecommendedListAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.views.LinearListLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Recommended List Fragment
 */
public class RecommendedList extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View rootView = inflater.inflate(R.layout.activity_filmography, container, false);

        Bundle bundle = this.getArguments();
        // getArguments must be non-null here, since the bundle is read without a check.
        ArrayList data = (ArrayList) bundle.getSerializable("ROW_DATA");

        LinearListLayout llay_actors_list = (LinearListLayout) rootView.findViewById(R.id.lllay_actors_list);
        RecommendedListAdapter adapter = new RecommendedListAdapter(getActivity(), data);
        llay_actors_list.setList(adapter, true, null);
        // Leave room at the bottom of the list
        llay_actors_list.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
        // The bottom padding is applied whether or not the list sits in a carousel. With
        // clip-to-padding off, content can scroll through that gap.
        llay_actors_list.setClipToPadding(false);

        return rootView;
    }

    /**
     * Method to send analytics event from screen
     */
    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, Object> screenParams = new HashMap<>();
        screenParams.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CARD_DETAIL_LIST_FILMOGRAFY);
        screenParams.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        screenParams.put(AnalyticsKeys.FROM_BUTTON,AnalyticsKeys.NULL_FIELD);
        screenParams.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        // Fires on every resume with FROM and FROM_BUTTON set to the NULL_FIELD marker and the
        // resume time in milliseconds.
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN,screenParams);

    }
}
