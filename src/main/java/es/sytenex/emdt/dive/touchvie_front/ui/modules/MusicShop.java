/*
 * Builds a vertical-list row rendered by MusicShopHolder, and offers it for any card.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.MusicShopHolder;

public class MusicShop extends VerticalListModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The layout comes from VerticalListModule's constructor, which sets module_list before
        // this runs.
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        return new MusicShopHolder(v, getClass().getSimpleName());
    }

    /**
     * Always true: neither the card's content nor the offline flag can hide this module.
     */
    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {return true;}
}
