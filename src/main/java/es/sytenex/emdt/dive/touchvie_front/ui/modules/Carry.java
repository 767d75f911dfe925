package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.CarryHolder;

/**
 * One sentence naming who wears the item ("worn_by" relation).
 */
public class Carry extends es.sytenex.emdt.dive.touchvie_front.ui.views.Module {

    public Carry() {
        this.setLayout(R.layout.module_carry);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        return new CarryHolder(v, getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {
        // The holder writes its sentence for a single pair only, so exactly one is needed.
        Relation rel = cardDetail.getRelation("worn_by");
        // Two or more wearers hide the module rather than being listed. The casts assume "worn_by"
        // is a DupleRel.
        return (rel != null && ((DupleRel) rel).getData() != null && ((DupleRel) rel).getData().length == 1);
    }
}
