package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.FashionHolder;

/**
 * Fashion module: horizontal list of items related to the card
 */
public class Fashion extends HorizontalListModule {

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup view = (ViewGroup) inflater.inflate(layout, parent, false);
        return new FashionHolder(view, this.getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail mCardDetail, boolean compactHeader) {
        Relation rel = mCardDetail.getRelation("fashion_set");

        // Like the null-checked modules, a "fashion_set" relation whose data is null
        // returns false.
        return rel != null && ((SingleRel) rel).getData() != null ? ((SingleRel) rel).getData().length > 0 : false;
    }
}
