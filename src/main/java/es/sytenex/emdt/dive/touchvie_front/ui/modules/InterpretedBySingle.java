/*
 * Single-entry counterpart of InterpretedBy: a SingleModule bound by an InterpretedBySingleHolder
 * and shown only when the "played_by" relation holds exactly one entry.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.InterpretedBySingleHolder;

/**
 * Module with a single actor/character
 */
public class InterpretedBySingle extends SingleModule {

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup view = (ViewGroup) inflater.inflate(layout, parent, false);
        return new InterpretedBySingleHolder(view, this.getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail mCardDetail, boolean compactHeader) {
        Relation rel = mCardDetail.getRelation("played_by");

        // The cast assumes a DupleRel; exactly one element passes, while 0 entries show neither
        // module and 2 or more leave the relation to InterpretedBy.
        return rel != null && ((DupleRel) rel).getData() != null && ((DupleRel) rel).getData().length == 1;
    }
}
