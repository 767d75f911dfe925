package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.BelongToSingleHolder;

/**
 * The one series a chapter belongs to ("is_chapter_of" relation).
 */
public class BelongToSingle extends SingleModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        return new BelongToSingleHolder(v, getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {
        // The holder shows a single card only, so exactly one entry is needed.
        Relation rel = cardDetail.getRelation("is_chapter_of");
        // Zero entries, or two and more, hide the module. The casts assume "is_chapter_of" is a
        // SingleRel.
        return (rel != null && ((SingleRel) rel).getData() != null && ((SingleRel) rel).getData().length == 1);
    }
}
