/*
 * Fragment that shows vehicle rows in the inherited image and text list. On each resume it sends a
 * screen tracking event through the front analytics interface.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;

import java.util.ArrayList;
import java.util.HashMap;

public class VehicleList extends ImageTextList{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Rows come from the ROW_DATA argument as a raw list and are handed to the parent through
        // setData.
        ArrayList data = (ArrayList) getArguments().getSerializable("ROW_DATA");
        super.setData(data);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // TRACK
        HashMap<String,Object> props = new HashMap<String, Object>();
        props.put(AnalyticsKeys.NAME,   FrontAnalyticsUtils.CARD_DETAIL_LIST_VEHICLE);
        props.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        props.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        // The value stored is the current epoch time in milliseconds.
        props.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        // getInstance is called first and its return value is not used; the static accessor on the
        // next line supplies the analytics interface.
        FrontBlackboard.getInstance();
        FrontBlackboard.getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN, props);
    }
}
