/*
 * Module listing the titles a location is featured in. getViewHolder inflates the layout into an
 * AppearsInLocationHolder, and validate shows the module only when the featured_in relation holds
 * at least one pair.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.AppearsInLocationHolder;

/**
 * Horizontal list of the titles where this location appears ("featured_in" relation).
 */
public class AppearsInLocation extends HorizontalListModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        // The holder receives "AppearsInLocation", the simple class name that CardDetailManager
        // also uses as this module's style key.
        return new AppearsInLocationHolder(v, getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {
        // Needs at least one pair in the relation.
        Relation rel = cardDetail.getRelation("featured_in");
        // The relation is cast to DupleRel, so featured_in must be of that type. A null relation,
        // a null array or an empty array all hide the module.
        return (rel != null && ((DupleRel) rel).getData() != null && ((DupleRel) rel).getData().length >= 1);
    }
}
