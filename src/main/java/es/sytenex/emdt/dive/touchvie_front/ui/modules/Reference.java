/*
 * Builds a row rendered by ReferenceHolder and shows it only when the card has both a reference
 * container and a title.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.ReferenceHolder;

/**
 * Extending Trivia gives this module the module_trivia layout.
 */
public class Reference extends Trivia {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        return new ReferenceHolder(v, getClass().getSimpleName());
    }

    /**
     * Both conditions must hold: a present container with a null title still gives false, and
     * offline is ignored.
     */
    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {
        return (cardDetail.getContainer(TypeOfContainer.REFERENCE.getName()) != null && cardDetail.getTitle() != null);
    }
}
