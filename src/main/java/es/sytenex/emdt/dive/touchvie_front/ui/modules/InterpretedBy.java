/*
 * Horizontal-list module for the "played_by" relation, shown only when it lists two or more
 * entries; InterpretedBySingle handles exactly one, so at most one of the two passes for a card.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.InterpretedByHolder;

/**
 * Module with a horizontal list of actors/characters for a card
 */
public class InterpretedBy extends HorizontalListModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup view = (ViewGroup) inflater.inflate(layout, parent, false);
        return new InterpretedByHolder(view, this.getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail mCardDetail, boolean compactHeader) {
        Relation rel = mCardDetail.getRelation("played_by");

        // For example, 0 or 1 entries return false here and 2 or more return true; null data and a
        // missing relation also return false.
        return rel != null && ((DupleRel) rel).getData() != null && ((DupleRel) rel).getData().length >= 2;
    }
}
