/*
 * Builds a horizontal-list row rendered by SongBelongToHolder and shows it only when the card's
 * "is_part_of" relation holds two or more items.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.SongBelongToHolder;

public class SongBelongTo extends HorizontalListModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        // The holder receives the inflated row and this class's simple name.
        return new SongBelongToHolder(v, getClass().getSimpleName());
    }

    //Aquí quiero que la canción pertenezca a más de un elemento
    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {
        // A relation that is not a SingleRel makes the cast throw ClassCastException.
        Relation rel = cardDetail.getRelation("is_part_of");
        return (rel != null &&
                ((SingleRel) rel).getData() != null &&
                ((SingleRel) rel).getData().length >= 2);
    }
}
