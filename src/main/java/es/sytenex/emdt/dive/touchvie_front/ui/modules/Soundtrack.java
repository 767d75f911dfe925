/*
 * Builds a vertical-list row rendered by SoundtrackHolder and shows it only when the card's
 * "tracklist" relation has at least one item.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.SoundtrackHolder;

public class Soundtrack extends VerticalListModule{
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        // The holder gets the row inflated from module_list and this class's simple name.
        return new SoundtrackHolder(v, getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {
        // A relation of any type other than SingleRel makes the cast throw ClassCastException.
        Relation rel = cardDetail.getRelation("tracklist");
        // Short-circuiting guards each step: a null relation or null data gives false before
        // length is read. Zero items gives false; one gives true.
        return (rel != null && ((SingleRel) rel).getData() != null && ((SingleRel) rel).getData().length >= 1);
    }
}
