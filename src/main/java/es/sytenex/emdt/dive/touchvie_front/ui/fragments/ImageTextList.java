/*
 * Shows a vertical list of square image-and-text rows passed in the fragment arguments, and
 * reports a screen view to analytics each time it resumes. onCreateView reads IS_CAROUSEL,
 * FROM_MODULE and ROW_DATA from the arguments, styles the inherited container and list, and hands
 * a new ImageTextListAdapter to the VerticalList base. The stored fromModule string later picks
 * the analytics screen name in onResume. setData refills the stored data list in place before
 * notifying the adapter.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.ImageTextListAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.SquareImageRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ImageText List
 */
public class ImageTextList extends VerticalList {

    /** Adapter data source */
    protected ArrayList<SquareImageRowData> data;

    /** List adapter */
    protected ImageTextListAdapter adapter;

    /** From action */
    protected String fromModule;


    /**
     * To create a new instance of ImageTextList
     * @return - a new instance of ImageTextList
     */
    public static ImageTextList newInstance() {
        return new ImageTextList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class call comes first because mContainer and mList are used right after it.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mContainer.setPadding(0, 0, 0,0);
        mContainer.setBackgroundColor(Utils.getColor(getContext(),R.color.darkGrey));

        // Adapt if carousel
        Bundle bundle = this.getArguments();
        if (null != bundle && bundle.getBoolean("IS_CAROUSEL")) {
            // getDimension returns pixels as a float and the cast drops the fraction, so 56.7
            // becomes 56. Turning off clip-to-padding lets rows scroll through the bottom gap
            // instead of being cut off at it.
            mList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
            mList.setClipToPadding(false);
        }

        //Input params for from_module
        if (null != bundle) {
            // A missing FROM_MODULE leaves fromModule null, and then onResume sends no event at
            // all.
            fromModule = bundle.getString("FROM_MODULE");
        }

        data = (ArrayList<SquareImageRowData>) bundle.getSerializable("ROW_DATA");

        adapter = new ImageTextListAdapter(getActivity(), data);
        super.setAdapter(adapter);

        return v;
    }

    /**
     * To change the data of the adapter
     * @param data - adapter data source
     */
    protected void setData(ArrayList<SquareImageRowData> data) {
        // Keeps the same list object and changes only its contents. Passing this.data itself
        // empties it before addAll copies anything.
        this.data.clear();
        this.data.addAll(data);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Send from_module tag
     */
    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, Object> screenParams = new HashMap<>();

        // Tag value depending from action
        if (fromModule!=null){
            // Matching is exact and case sensitive. For example "FROM_MODULE_HIGHLIGHTS" gives
            // CARD_DETAIL_LIST_HIGHLIGHTS, while an unknown value reaches default and the event is
            // still sent, only without a NAME entry.
            switch (fromModule){
                case "FROM_MODULE__COMPLETE_THE_DECO":
                    screenParams.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CARD_DETAIL_LIST_APPEARS_DECORATION);
                    break;
                case "FROM_MODULE_INTERPRETED_BY":
                    screenParams.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CARD_DETAIL_LIST_INTERPRETED_BY);
                    break;
                case "FROM_MODULE_COMPLETE_THE_LOOK":
                    screenParams.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CARD_DETAIL_LIST_LOOK);
                    break;
                case "FROM_MODULE_HIGHLIGHTS":
                    screenParams.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CARD_DETAIL_LIST_HIGHLIGHTS);
                    break;
                case "FROM_MODULE_MORE_LOOKS":
                    screenParams.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CARD_DETAIL_LIST_MORE_LOOKS);
                    break;
                case "FROM_MODULE_SONG_BELONGS_TO":
                    screenParams.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CARD_DETAIL_LIST_SONG_BELONG_TO);
                    break;
                case "FROM_MODULE_WEARS_LOOK":
                    screenParams.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CARD_DETAIL_LIST_WEARS);
                    break;
                default:
                    break;
            }
            screenParams.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
            screenParams.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
            // Holds the current wall-clock time in milliseconds at the moment of resume, not a
            // measured span.
            screenParams.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
            // Runs on every resume, so coming back to this fragment sends another screen event.
            FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN,screenParams);
        }
    }
}
