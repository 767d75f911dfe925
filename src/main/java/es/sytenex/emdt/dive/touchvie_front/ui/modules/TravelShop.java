/*
 * Builds a horizontal-list row rendered by TravelShopHolder and shows it when at least one product
 * has the category "travel".
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.products.ProductData;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.TravelShopHolder;

public class TravelShop extends HorizontalListModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        return new TravelShopHolder(v, getClass().getSimpleName());
    }

    /**
     * This test is the mirror of Shop's, so a card can show both shops, either one, or neither.
     */
    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {
        // A null or empty products array gives false without entering the loop.
        if (cardDetail.getProducts() != null && cardDetail.getProducts().length > 0) {
            for (ProductData prod : cardDetail.getProducts()) {
                // The null check comes first so that equals is never called on a null category,
                // and the first "travel" product returns true. Example: categories "music", null
                // give false; adding "travel" gives true.
                if (prod.getCategory() != null && prod.getCategory().equals("travel")) {
                    return true;
                }
            }
        }
        return false;
    }
}
