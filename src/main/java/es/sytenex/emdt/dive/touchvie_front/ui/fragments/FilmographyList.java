package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.FilmographyAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.views.LinearListLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows a person's filmography as two lists, roles acted and films directed, read from the
 * "acts_in" and "directs" keys of a map in the arguments.
 */
public class FilmographyList extends Fragment {

    private FilmographyAdapter actorsAdapter;
    private FilmographyAdapter directorAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.activity_filmography, container, false);


        //Declare link to LinearLists
        final LinearListLayout llay_actors = (LinearListLayout) rootView.findViewById(R.id.lllay_actors_list);
        LinearListLayout llay_directors = (LinearListLayout) rootView.findViewById(R.id.lllay_directors_list);

        //get data of different lists from bundle
        Bundle data= getArguments();
        // The map must be present; a missing "ROW_DATA" fails on the first get below.
        HashMap<String,ArrayList> rowdata = (HashMap<String,ArrayList>) data.getSerializable("ROW_DATA");



        ArrayList movieActorsData = rowdata.get("acts_in");
        ArrayList movieDirectorsData = rowdata.get("directs");

        /**
         * assign data to each list and show a list only if there is data defined
         */
        if(movieActorsData!=null) {
            actorsAdapter = new FilmographyAdapter(getActivity(), movieActorsData, false);
            llay_actors.setList(actorsAdapter, true, null);

            //if the view is loaded from AddToCollection carousel it needs padding in ScrollView due to bottom buttons
            if(data.getBoolean("IS_CAROUSEL") && movieDirectorsData==null) {
                llay_actors.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
                llay_actors.setClipToPadding(false);
            }
        }

        if(movieDirectorsData!=null) {
            directorAdapter = new FilmographyAdapter(getActivity(),movieDirectorsData, true);
            llay_directors.setList(directorAdapter, true, null);

            //if the view is loaded from AddToCollection carousel it needs padding in ScrollView due to bottom buttons
            if (movieActorsData==null && data.getBoolean("IS_CAROUSEL")) {
                llay_directors.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
                llay_directors.setClipToPadding(false);
            }

        }

        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();


        //ANALYTICS sending screen name
        HashMap<String,Object> params = new HashMap<String,Object>();	//analytics params
        params.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CARD_DETAIL_LIST_FILMOGRAFY);
        params.put(AnalyticsKeys.FROM,AnalyticsKeys.NULL_FIELD);
        params.put(AnalyticsKeys.FROM_BUTTON,AnalyticsKeys.NULL_FIELD);
        // Sends the current wall-clock time in milliseconds, not a duration.
        params.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN,System.currentTimeMillis());
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN, params);


        //ANALYTICS sending screen name END-
    }

}
