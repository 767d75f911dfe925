/*
 * Horizontal-list module shown only when the card's "trivias" relation holds at least one item; it
 * inflates the horizontal-list layout set by HorizontalListModule and wraps it in a
 * CuriositiesHolder.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.CuriositiesHolder;

/**
 * Module with a horizontal list of curiosities related to the card
 */
public class Curiosities extends HorizontalListModule {

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup view = (ViewGroup) inflater.inflate(layout, parent, false);
        return new CuriositiesHolder(view, this.getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail mCardDetail, boolean compactHeader) {
        Relation rel = mCardDetail.getRelation("trivias");
        // The cast assumes "trivias" is a SingleRel, otherwise it throws ClassCastException; a
        // null data array or length 0 hides the module, while a single item already shows it.
        return rel != null && ((SingleRel) rel).getData() != null && ((SingleRel) rel).getData().length >= 1;
    }
}
