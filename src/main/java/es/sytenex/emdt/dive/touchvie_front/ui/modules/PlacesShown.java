/*
 * Builds a row rendered by PlacesShownHolder and offers it only when the card's "movie_locations"
 * relation carries at least one entry.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.PlacesShownHolder;

public class PlacesShown extends CastLocationsModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        return new PlacesShownHolder(v, getClass().getSimpleName());
    }

    /**
     * The relation is cast to DupleRel rather than SingleRel; any other type makes the cast throw
     * ClassCastException.
     */
    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {
        Relation rel = cardDetail.getRelation("movie_locations");
        // Null relation or null data short-circuits to false before length is read; one entry or
        // more gives true, zero gives false.
        return (rel != null && ((DupleRel) rel).getData() != null && ((DupleRel) rel).getData().length >= 1);
    }
}
