/*
 * Shop module with its own full-shop layout; validate ignores both the card and the compact flag,
 * so the module is offered for every card.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.FullShopHolder;
import es.sytenex.emdt.dive.touchvie_front.ui.views.Module;

/**
 * Module for the shop, always shown
 */
public class FullShop extends Module {

    public FullShop() {
        setLayout(R.layout.module_full_shop);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup view = (ViewGroup) inflater.inflate(layout, parent, false);
        return new FullShopHolder(view, this.getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail mCardDetail, boolean compactHeader) {
        // Neither the card detail nor compactHeader is read, so even a null card detail passes
        // here.
        return true;
    }
}
