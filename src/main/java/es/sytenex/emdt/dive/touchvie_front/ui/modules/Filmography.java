/*
 * Horizontal-list module shown when the card's "filmography" relation has a non-empty data array;
 * the view uses the inherited horizontal-list layout and is bound by a FilmographyHolder.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.FilmographyHolder;

/**
 * Module with the filmography related to the card
 */
public class Filmography extends HorizontalListModule {

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup view = (ViewGroup) inflater.inflate(layout, parent, false);
        return new FilmographyHolder(view, this.getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail mCardDetail, boolean compactHeader) {
        Relation rel = mCardDetail.getRelation("filmography");
        // Unlike the SingleRel modules, this relation is cast to DupleRel, and a relation of
        // another type throws ClassCastException; length != 0 means at least one item.
        return rel != null && ((DupleRel) rel).getData() != null && ((DupleRel) rel).getData().length != 0;
    }
}
