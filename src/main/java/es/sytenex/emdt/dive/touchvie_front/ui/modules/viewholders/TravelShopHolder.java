/*
 * Builds a horizontal carousel of travel products from a card detail and offers a full shop view.
 * configure filters the card's products by the "travel" category into a TravelData list and feeds
 * it to a TravelShopAdapter on mList. With ten or more items, the see-all button opens a
 * TravelShopView fragment through the card-detail listener, passing the list and the carousel flag
 * as arguments. The static getTravelShopViewFragment builds the same kind of fragment straight
 * from a MiniCard, adding its card id and type.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.products.ProductData;
import es.sytenex.emdt.dive.backend.carddetail.products.TravelData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.TravelShopView;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.TravelShopAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Página para modulo TravelShopHolder de la ficha
 */

public class TravelShopHolder extends HorizontalListHolder {

    public TravelShopHolder(final View itemView, String moduleName) {
        super(itemView);
    }

    @Override
    public void configure(CardDetail data, Picasso pic, final Context context,
                          final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
        super.configure(data, pic, context, cardDetailListener, sectionListener);
        mTitle.setText(context.getResources().getString(R.string.CARD_MODULE_TRAVEL));
        mSeeAll.setText(context.getResources().getString(R.string.BUY));
        final ArrayList<TravelData> dataArrayList = new ArrayList<TravelData>();
        // With a null or empty product array nothing below runs: no adapter is set and the see-all
        // button is left as it was.
        if (data.getProducts()!=null && data.getProducts().length>0) {
            for (ProductData product:data.getProducts()) {
                // Products are matched by category string after a null check, and each match is
                // cast to TravelData, the type the shop list holds.
                if (product.getCategory() != null && product.getCategory().equals("travel"))
                        dataArrayList.add((TravelData) product);
            }

            // Fewer than 10 travel items hides the see-all button; e.g. 9 items hide it, while 10
            // keep it and attach the click handler.
            if (dataArrayList.size() < 10) {
                mSeeAll.setVisibility(View.GONE);
            } else {
                mSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TravelShopView shopViewFragment = new TravelShopView();
                        Bundle arguments = new Bundle();
                        // The carousel flag is read from sectionListener when the button is
                        // tapped, not when configure runs.
                        arguments.putBoolean("IS_CAROUSEL", sectionListener.isCarousel());
                        // The final list captured by the listener is passed whole as a
                        // Serializable ArrayList under "ROW_DATA".
                        arguments.putSerializable("ROW_DATA", dataArrayList);
                        shopViewFragment.setArguments(arguments);
                        cardDetailListener.loadUpperFragment(shopViewFragment);
                    }
                });
            }

            TravelShopAdapter tAdapter = new TravelShopAdapter(context, dataArrayList, cardDetailListener, data.getCardId(), FrontAnalyticsUtils.getContentType(moduleName));
            mList.setAdapter(tAdapter);
        }
    }

    /**
     * Returns null when the card has no products; otherwise it returns a fragment whose list may
     * be empty if no product is a travel item.
     */
    public static TravelShopView getTravelShopViewFragment(MiniCard card, final Context context) {

        final ArrayList<TravelData> dataArrayList = new ArrayList<TravelData>();
        TravelShopView shopViewFragment = null;
        HashMap<String, ArrayList<ProductData>> productsMap = null;

        if (card.getProducts()!=null && card.getProducts().length>0) {
            productsMap = new HashMap<String, ArrayList<ProductData>>();
            for (ProductData product:card.getProducts()) {
                if (product.getCategory() != null && product.getCategory().equals("travel")) {
                    if (productsMap.get(product.getCategory())==null) productsMap.put(product.getCategory(), new ArrayList<ProductData>());
                    productsMap.get(product.getCategory()).add(product);
                    // Only TravelData instances are added, so other objects in the travel category
                    // are skipped instead of cast as in configure.
                    if (product instanceof TravelData) dataArrayList.add((TravelData) product);
                }
            }
            shopViewFragment = new TravelShopView();
            Bundle arguments = new Bundle();
            arguments.putSerializable("ROW_DATA", dataArrayList);
            // Unlike configure, the carousel flag is always true here, and the card id and type go
            // into the arguments as well.
            arguments.putBoolean("IS_CAROUSEL", true);
            arguments.putString("CARD_ID", card.getCardId());
            arguments.putString("CARD_TYPE", card.getType());
            shopViewFragment.setArguments(arguments);
        }
        return shopViewFragment;
    }
}
