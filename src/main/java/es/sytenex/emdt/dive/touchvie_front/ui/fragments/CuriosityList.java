/*
 * Shows the curiosities of a card detail as a vertical list. onCreateView takes the rows stored
 * under ROW_DATA in the arguments, wraps them in a CuriosityViewListAdapter and hands it to
 * VerticalList. onResume reports the screen to analytics each time the fragment comes back to the
 * foreground.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.CuriosityViewListAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * CuriosityList prepares the curiosities receiving from cardDetail parent
 */
public class CuriosityList extends VerticalList {

	protected CuriosityViewListAdapter adapter;


	@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View container_inflate = super.onCreateView(inflater, container, savedInstanceState);


		//get data of Curiosity_list from bundle
		Bundle data = getArguments();
		ArrayList rowdata = (ArrayList) data.getSerializable("ROW_DATA");

		// Clears all four sides of the container padding, whereas the cast list keeps its top and
		// bottom padding.
		mContainer.setPadding(0,0,0,0);

		if(data!=null && data.getBoolean("IS_CAROUSEL")) {
			// Bottom padding for the carousel buttons; with clipping off, the rows still scroll
			// through that padding.
			mList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
			mList.setClipToPadding(false);
		}
		adapter = new CuriosityViewListAdapter(getActivity(), rowdata);
			super.setAdapter(adapter);

	return container_inflate;
	}


	@Override
	public void onResume() {
		super.onResume();



		//ANALYTICS sending screen name
		HashMap<String,Object> params = new HashMap<String,Object>();	//analytics params
		// The screen name is fixed here; no argument changes which name is sent.
		params.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CARD_DETAIL_LIST_CURIOSITY);
		params.put(AnalyticsKeys.FROM,AnalyticsKeys.NULL_FIELD);
		params.put(AnalyticsKeys.FROM_BUTTON,AnalyticsKeys.NULL_FIELD);
		params.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN,System.currentTimeMillis());
		FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN, params);



		//ANALYTICS sending screen name END-
	}

}
