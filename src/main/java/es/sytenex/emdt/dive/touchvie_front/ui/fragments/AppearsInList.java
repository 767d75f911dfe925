/*
 * Shows one list of rows passed in the fragment arguments and sends an analytics screen event each
 * time the fragment resumes. onCreateView inflates the layout, reads the "ROW_DATA" list, wraps it
 * in an adapter and hands that adapter to the custom list layout; the "IS_CAROUSEL" flag only adds
 * bottom padding. onResume builds a parameter map and sends it through the analytics interface
 * obtained from the blackboard.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.AppearsInListAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.views.LinearListLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 */
public class AppearsInList extends Fragment {

    /**
     * Built in onCreateView over the rows from the arguments and kept for the life of the
     * fragment.
     */
    private AppearsInListAdapter appearsInListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.rectangular_list, container, false);

        Bundle bundle = getArguments();
        // Raw cast: the element type is not checked here, so the adapter receives whatever the
        // caller stored under "ROW_DATA".
        ArrayList appearsInData = (ArrayList) bundle.getSerializable("ROW_DATA");
        LinearListLayout lLayList = (LinearListLayout)v.findViewById(R.id.lllay_rectangular_list);
        // In carousel mode the list gets extra bottom padding. Turning off clipToPadding lets rows
        // scroll into that padded area instead of being cut off at its edge.
        if(bundle != null && bundle.getBoolean("IS_CAROUSEL")){
            lLayList.setPadding(0,0,0,(int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
            lLayList.setClipToPadding(false);
        }
        appearsInListAdapter = new AppearsInListAdapter(getActivity(), appearsInData);
        lLayList.setList(appearsInListAdapter, true, null);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        HashMap<String, Object> paramsAnalytics = new HashMap<>();
        paramsAnalytics.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CARD_DETAIL_LIST_APPEARS_IN);
        paramsAnalytics.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        paramsAnalytics.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        // Current wall-clock time in milliseconds, sent as the time value of the event.
        paramsAnalytics.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        FrontBlackboard.getInstance();
        FrontBlackboard.getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN, paramsAnalytics);
    }
}
