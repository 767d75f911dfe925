/*
 * Shows the award winners and nominees of an AwardsData object passed as "ROW_DATA", and sends an
 * analytics screen event on every resume. Each group gets a PriceAdapter and its own
 * LinearListLayout. The adapters get true for winners and false for nominees, plus the
 * "VIEW_STYLE" flag, which also darkens the list container's background. In carousel mode only one
 * list gets the extra bottom padding: the awards list when there are no nominees, otherwise the
 * nominations list.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.carddetail.containers.AwardsData;
import es.sytenex.emdt.dive.backend.carddetail.containers.Price;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.PriceAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;
import es.sytenex.emdt.dive.touchvie_front.ui.views.LinearListLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 */
public class AwardView extends Fragment {

    private PriceAdapter awardsAdapter;
    private PriceAdapter nominationsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.activity_award, container, false);

        Bundle bundle = getArguments();
        AwardsData awards = ((AwardsData) bundle.getSerializable("ROW_DATA"));
        // Defaults to false when the argument is absent. The value is boxed into a Boolean here
        // and unboxed again where it is tested below.
        Boolean viewStyle = bundle.getBoolean("VIEW_STYLE", false);
        ArrayList<Price> winner = awards.getWinner();
        ArrayList<Price> nominee = awards.getNominee();
        LinearListLayout lLayListAwards = (LinearListLayout) v.findViewById(R.id.lllay_awards_list);
        // The third argument is true for winners here and false for nominees below, so one adapter
        // class serves both groups.
        awardsAdapter = new PriceAdapter(getActivity(), winner, true, viewStyle);
        // The second argument is true here and false for the nominations list; how it is used
        // depends on LinearListLayout.
        lLayListAwards.setList(awardsAdapter, true, null);
        LinearListLayout lLayListNominations = (LinearListLayout) v.findViewById(R.id.lllay_nominations_list);
        if (bundle != null && bundle.getBoolean("IS_CAROUSEL")) {
            // Only one list gets the bottom padding. For example, 3 winners and 0 nominees pads
            // the awards list, while 3 winners and 2 nominees pads the nominations list instead.
            if (nominee.size() == 0) {
                lLayListAwards.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
                lLayListAwards.setClipToPadding(false);
            } else {
                lLayListNominations.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
                lLayListNominations.setClipToPadding(false);
            }
        }
        if (viewStyle) {
            FrameLayout flayAward = (FrameLayout) v.findViewById(R.id.flay_award_list);
            // Utils.getColor resolves the color resource against the fragment's context.
            flayAward.setBackgroundColor(Utils.getColor(getContext(), R.color.darkGrey));
        }
        // The nominations list is filled only after the padding and background steps above.
        nominationsAdapter = new PriceAdapter(getActivity(), nominee, false, viewStyle);
        lLayListNominations.setList(nominationsAdapter, false, null);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        HashMap<String, Object> paramsAnalytics = new HashMap<>();
        paramsAnalytics.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CARD_DETAIL_LIST_AWARDS);
        paramsAnalytics.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        paramsAnalytics.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        paramsAnalytics.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        FrontBlackboard.getInstance();
        FrontBlackboard.getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN, paramsAnalytics);
    }
}
