/*
 * Builds a single-layout row rendered by SoundsInSingleHolder and shows it only when the card's
 * "sounds_in" relation has at least one item.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.SoundsInSingleHolder;

//ESTO ES EL SONIDO QUE SUENA EN UNA ESCENA
public class SoundsIn extends SingleModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The layout is module_single_module, which the SingleModule constructor set.
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        return new SoundsInSingleHolder(v, getClass().getSimpleName());
    }

    /**
     * A single-layout module still only needs one item or more; the check does not cap the count,
     * so three items also pass.
     */
    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {
        // The relation must be a SingleRel, or the cast throws ClassCastException.
        Relation rel = cardDetail.getRelation("sounds_in");
        // Null relation or null data short-circuits to false before length is read; offline is
        // ignored.
        return (rel != null &&
                ((SingleRel) rel).getData() != null &&
                ((SingleRel) rel).getData().length >= 1);
    }
}
