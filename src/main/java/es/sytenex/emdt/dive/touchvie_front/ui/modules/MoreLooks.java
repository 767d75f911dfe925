/*
 * Horizontal-list module shown when the card's "other_looks" relation holds at least one item; it
 * inflates the inherited horizontal-list layout into a MoreLooksHolder.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.MoreLooksHolder;

/**
 * Module with a horizontal list of "more looks" related to the card
 */
public class MoreLooks extends HorizontalListModule {

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup view = (ViewGroup) inflater.inflate(layout, parent, false);
        return new MoreLooksHolder(view, this.getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail mCardDetail, boolean compactHeader) {
        Relation rel = mCardDetail.getRelation("other_looks");
        // The cast assumes a SingleRel; a missing relation, null data or an empty array returns
        // false, and each && stops before the next step could throw NullPointerException.
        return rel != null && ((SingleRel) rel).getData() != null && ((SingleRel) rel).getData().length >= 1;
    }
}
