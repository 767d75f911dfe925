/*
 * Fragment that fills an inherited vertical list with travel product rows. When the view is
 * created it reads the rows and card identifiers from its arguments, adds bottom padding in
 * carousel mode, darkens the container, then builds a TravelShopViewAdapter and installs it
 * through the parent's setAdapter.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.products.TravelData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.TravelShopViewAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;

public class TravelShopView extends VerticalList{

    protected ArrayList<TravelData> data;
    protected TravelShopViewAdapter adapter;
    protected String cardId;
    protected String cardType;

    public static TravelShopView newInstance(){
        return new TravelShopView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent creates the view before the inherited list and container are changed below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, data, cardId and cardType stay null, and the adapter is still built
        // with those nulls.
        if (args != null){
            if(args.getBoolean("IS_CAROUSEL")){
                // esto es para el carrusel.
                int bottomPadding = (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding);
                mList.setPadding(0,0,0, bottomPadding);
                // With clipping off, rows can scroll into the bottom padding instead of being cut
                // off at it.
                mList.setClipToPadding(false);
            }
            // ROW_DATA is expected to hold a serialized ArrayList of TravelData; the element type
            // is not checked at runtime.
            data = (ArrayList<TravelData>)args.getSerializable("ROW_DATA");
            cardId = args.getString("CARD_ID");
            cardType = args.getString("CARD_TYPE");
        }

        mContainer.setPadding(0,0,0,0);
        mContainer.setBackgroundColor(Utils.getColor(getContext(), R.color.darkGrey));

        // A new adapter is built each time the view is created, using whatever values the
        // arguments gave.
        adapter = new TravelShopViewAdapter(getActivity(), data, cardId, cardType);
        super.setAdapter(adapter);

        return view;
    }
}
