/*
 * Module for a horizontal list of the cards this one appears in. getViewHolder inflates the layout
 * into an AppearsInHolder, and validate shows the module only when the card has an appears_in
 * relation with at least one entry.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.AppearsInHolder;

/**
 * Horizontal list of the cards this one appears in ("appears_in" relation).
 */
public class AppearsIn extends HorizontalListModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        // The holder receives the simple class name, "AppearsIn", the same key CardDetailManager
        // uses to find this module's style.
        return new AppearsInHolder(v, getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {
        // Needs at least one card in the relation.
        Relation rel = cardDetail.getRelation("appears_in");
        // The relation is cast to SingleRel, so the relation named appears_in must be of that
        // type. A null relation, a null array or an empty array all hide the module.
        return (rel != null && ((SingleRel) rel).getData() != null && ((SingleRel) rel).getData().length >= 1);
    }
}
