package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.WearLooksHolder;

/**
 * Horizontal list module driven by the "wears" relation of the card detail.
 */
public class WearLooks extends HorizontalListModule {


    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);
        WearLooksHolder vh = new WearLooksHolder(v, this.getClass().getSimpleName());
        return vh;
    }

    /********************************** VALIDACIÓN DE LA MODULE ***********************************/

    /**
     * Validación de WearLooks.
     * WearLooks se valida si existe al menos 1 elemento en la relación "wears".
     *
     * @param detail Detalle de la WS de la Card a validar.
     * @param isTablet devuelve true si es tablet el device.
     */
    @Override
    public boolean validate(CardDetail detail, boolean isTablet) {

        Relation relation = detail.getRelation("wears");

        // The relation is assumed to be a SingleRel; a missing relation, null data or an empty
        // array all hide the module.
        if(relation == null || ((SingleRel)relation).getData() == null
                || ((SingleRel)relation).getData().length < 1){
            return false;
        }

        return true;
    }
}
