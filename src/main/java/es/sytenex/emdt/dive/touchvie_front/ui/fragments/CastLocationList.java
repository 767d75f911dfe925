/*
 * Shows a vertical list of cast members or of places shown, built on VerticalList from the rows
 * passed in the arguments under ROW_DATA. onCreateView sets padding and background, decides from
 * FROM_MODULE whether the list is cast, and installs a CastLocationViewListAdapter. onResume then
 * uses that isCast flag to pick the analytics screen name. The options menu is emptied, and the
 * action bar title is blanked both on resume and on detach.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.CastLocationViewListAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class CastLocationList extends VerticalList {

	protected CastLocationViewListAdapter adapter;
	/**
	 * True only when FROM_MODULE is FROM_MODULE_CAST; it is set in onCreateView and read in
	 * onResume, so creation must come first.
	 */
	protected boolean isCast;


	@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View container_inflate = super.onCreateView(inflater, container, savedInstanceState);

		Bundle data= getArguments();
		ArrayList rowdata = (ArrayList) data.getSerializable("ROW_DATA");

		// Drops the horizontal padding but keeps whatever top and bottom padding the container
		// already has.
		mContainer.setPadding(0,mContainer.getPaddingTop(),0,mContainer.getPaddingBottom());

		//if the view is loaded from AddToCollection carousel it needs padding in ScrollView due to bottom buttons
		if(data.getBoolean("IS_CAROUSEL")) {
			// With clipping off, rows still draw through the extra bottom padding, while the last
			// row can scroll up clear of the buttons.
			mList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
			mList.setClipToPadding(false);
		}

		mContainer.setBackgroundColor(Utils.getColor(getContext(),R.color.darkGrey));

		switch (data.getString("FROM_MODULE")){
			case "FROM_MODULE_CAST":
				isCast =true;
				break;
			case "FROM_MODULE_PLACES_SHOWN":
				isCast = false;
				break;
			// Any other module leaves isCast unchanged, which is false on a new instance.
			default:
				break;
		}


		adapter = new CastLocationViewListAdapter(getActivity(), rowdata);
			super.setAdapter(adapter);

	return container_inflate;
	}




	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater){
		super.onCreateOptionsMenu(menu,inflater);
		//remove all items from the menu
		menu.clear();
	}

	@Override
	public void onResume() {
		super.onResume();

			//back button doesn't have associated text
			if(getActivity() instanceof AppCompatActivity && ((AppCompatActivity)getActivity()).getSupportActionBar()!=null)
				((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("");


		//ANALYTICS sending screen name
		HashMap<String,Object> params = new HashMap<String,Object>();
		if(isCast){
			params.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CATALOG_MENU_ACTORS);
		}else{
			params.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CARD_DETAIL_LIST_PLACES_SHOWN);
		}
		params.put(AnalyticsKeys.FROM,AnalyticsKeys.NULL_FIELD);
		params.put(AnalyticsKeys.FROM_BUTTON,AnalyticsKeys.NULL_FIELD);
		// Holds the current wall-clock time in milliseconds at the moment of resume.
		params.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN,System.currentTimeMillis());
		FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN, params);
	}


	@Override
	public void onDetach() {
		super.onDetach();

			//back button doesn't have associated text
			if(getActivity() instanceof AppCompatActivity && ((AppCompatActivity)getActivity()).getSupportActionBar()!=null)
				((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("");

	}



}
