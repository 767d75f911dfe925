/*
 * Builds a screen with up to three location lists, "filmed_in", "represents" and
 * "location_on_movie", taken from a map passed as "ROW_DATA" in the fragment arguments, and sends
 * an analytics screen event on each resume. Each list found in the map gets its own adapter,
 * created with the same key string, and is attached to its own LinearListLayout. A key missing
 * from the map leaves its layout untouched, with no adapter set. The "IS_CAROUSEL" flag adds the
 * same bottom padding to every list that was filled.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.AppearsInLocationAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.views.LinearListLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 */
public class AppearsInLocationList extends Fragment {

    /**
     * All three adapters are assigned only when their key holds a list, so any of them can still
     * be null after onCreateView.
     */
    private AppearsInLocationAdapter appearsInAdapter;
    private AppearsInLocationAdapter filmedInAdapter;
    private AppearsInLocationAdapter asAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.activity_appearsin_location, container, false);
        Bundle mainBundle = getArguments();
        // Raw map: each value is cast to ArrayList below, so a value of another type under one of
        // the three keys would throw ClassCastException.
        HashMap appearsin_map = (HashMap) mainBundle.getSerializable("ROW_DATA");

        /**
         * FILMED IN
         */
        ArrayList filmedInData = (ArrayList) appearsin_map.get("filmed_in");

        // A missing key gives null, and the whole section is skipped, leaving that layout without
        // an adapter.
        if (filmedInData != null) {
            LinearListLayout lLayFilmedIn = (LinearListLayout) v.findViewById(R.id.lllay_filmedin_list);
            // The third argument repeats the map key, so one adapter class can tell which of the
            // three sections it fills.
            filmedInAdapter = new AppearsInLocationAdapter(getActivity(), filmedInData, "filmed_in");
            lLayFilmedIn.setList(filmedInAdapter, true, null);
            // Padding is set after setList. Turning off clipToPadding lets rows scroll through the
            // padded bottom area instead of being cut off at it.
            if (mainBundle != null && mainBundle.getBoolean("IS_CAROUSEL")) {
                lLayFilmedIn.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
                lLayFilmedIn.setClipToPadding(false);
            }
        }
        /**
         * AS
         */
        ArrayList asData = (ArrayList) appearsin_map.get("represents");

        if (asData != null) {
            LinearListLayout lLayAs = (LinearListLayout) v.findViewById(R.id.lllay_as_list);
            // Data is read from "represents" but shown in the layout whose id names the "as" list.
            asAdapter = new AppearsInLocationAdapter(getActivity(), asData, "represents");
            lLayAs.setList(asAdapter, true, null);
            if (mainBundle != null && mainBundle.getBoolean("IS_CAROUSEL")) {
                lLayAs.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
                lLayAs.setClipToPadding(false);
            }
        }

        /**
         * APPEARS IN
         */

        ArrayList appearsInData = (ArrayList) appearsin_map.get("location_on_movie");

        if (appearsInData != null) {

            LinearListLayout lLayList = (LinearListLayout) v.findViewById(R.id.lllay_appearsin_list);
            // Rows under "location_on_movie" go into the layout whose id names the appears-in
            // list.
            appearsInAdapter = new AppearsInLocationAdapter(getActivity(), appearsInData, "location_on_movie");
            lLayList.setList(appearsInAdapter, true, null);
            if (mainBundle != null && mainBundle.getBoolean("IS_CAROUSEL")) {
                lLayList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
                lLayList.setClipToPadding(false);
            }
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        HashMap<String, Object> paramsAnalytics = new HashMap<>();
        // Same event shape as the other card detail lists; only the screen name differs.
        paramsAnalytics.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CARD_DETAIL_LIST_APPEARS_IN_LOCATION);
        paramsAnalytics.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        paramsAnalytics.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        paramsAnalytics.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        FrontBlackboard.getInstance();
        FrontBlackboard.getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN, paramsAnalytics);
    }
}
