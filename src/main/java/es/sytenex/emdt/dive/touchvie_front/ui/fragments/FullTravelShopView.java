/*
 * Hosts one card's travel shop module in a child container, adding a back button and the title
 * typeface. onCreate keeps the card and the REST interface from the arguments. onCreateView asks
 * TravelShopHolder for the module, passes both on through its arguments and swaps it into the
 * container, or goes back when no module comes.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.TravelShopHolder;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

public class FullTravelShopView extends Fragment {
    private MiniCard cardData;
    private Parcelable restInstance;

    public FullTravelShopView() {
    }

    /**
     * Sets no arguments; the caller must add CARD_DATA and REST_INTERFACE, or both fields stay
     * null.
     */
    public static FullTravelShopView newInstance() {
        FullTravelShopView fragment = new FullTravelShopView();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in onCreate, which runs before onCreateView uses these fields.
        Bundle data = getArguments();
        if (data != null) {

            cardData = (MiniCard) data.getSerializable("CARD_DATA");
            restInstance = data.getParcelable("REST_INTERFACE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Typeface futuraBook = Utils.getFont(getContext(), Utils.TypeFaces.LATO_SEMIBOLD);

        View rootView = inflater.inflate(R.layout.fragment_travel_shop, container, false);

        ImageView imgvBack = (ImageView) rootView.findViewById(R.id.imgv_back);

        imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Get Travel Info
        TextView txtvTitle = (TextView) rootView.findViewById(R.id.txtv_travel_title);
        txtvTitle.setTypeface(futuraBook);
        TravelShopView module = TravelShopHolder.getTravelShopViewFragment(cardData, getContext());
        if (module != null) {
            // The two extra values go into the bundle the module already carries, so whatever
            // TravelShopHolder put there stays.
            Bundle args = module.getArguments();
            args.putParcelable("REST_INTERFACE", restInstance);
            args.putString("CHARACTER_TITLE", cardData.getTitle());
            module.setArguments(args);
            // Replaces the container content with the module under the tag "FULL_TRAVEL_SHOP" and
            // commits; the module is this screen's child, so it leaves with it.
            getChildFragmentManager().beginTransaction()
                    .setTransition(4097)
                    .replace(R.id.rlay_travel_container, module, "FULL_TRAVEL_SHOP")
                    .commit();

        } else {
            // With no module to show, the screen closes itself.
            getActivity().onBackPressed();
        }

        return rootView;
    }

}
