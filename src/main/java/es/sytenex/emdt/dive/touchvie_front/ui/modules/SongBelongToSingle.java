package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.SongBelongToSingleHolder;

//ESTA ME SIRVE PARA PINTAR EL ALBUM SI LA CANCIÓN PERTENECE A UNO UNICO
public class SongBelongToSingle extends SingleModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        return new SongBelongToSingleHolder(v, getClass().getSimpleName());
    }

    //Aquí quiero que la canción pertenezca a un único album
    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {
        // Reads the same is_part_of relation as SongBelongTo.
        Relation rel = cardDetail.getRelation("is_part_of");
        // Requires exactly one entry. Null, empty or two or more fail, so it never overlaps with
        // SongBelongTo.
        return (rel != null &&
                ((SingleRel) rel).getData() != null &&
                ((SingleRel) rel).getData().length == 1);
    }
}
