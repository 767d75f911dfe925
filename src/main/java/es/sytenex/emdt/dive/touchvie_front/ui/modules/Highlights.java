/*
 * Horizontal-list module for the "highlighted" relation, whose view is inflated from the inherited
 * horizontal-list layout and bound by a HighlightsHolder.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.HighlightsHolder;

/**
 * Module with a horizontal list of highlighted items related to the card.
 */
public class Highlights extends HorizontalListModule {

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false so that RecyclerView can attach the view itself.
        ViewGroup view = (ViewGroup) inflater.inflate(layout, parent, false);
        return new HighlightsHolder(view, this.getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail mCardDetail, boolean compactHeader) {
        // The lookup and casts still run, so a "highlighted" relation that is not a SingleRel
        // throws ClassCastException instead of returning false.
        Relation rel = mCardDetail.getRelation("highlighted");
        // Never shown, whatever the relation holds
        return rel != null
                && ((SingleRel) rel).getData() != null
                &&  ((SingleRel) rel).getData().length >= 1
                ?
                 false : false;
    }
}
