/*
 * Module for the card's awards in vertical-list form. getViewHolder inflates the layout into an
 * AwardsHolder, and validate checks that the awards container exists and is not empty.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.AwardsHolder;

/**
 * Vertical list of the card's awards.
 */
public class Awards extends VerticalListModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        // The holder receives "Awards", the simple class name that CardDetailManager also uses to
        // look up this module's style.
        return new AwardsHolder(v, getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {
        // Needs an awards container holding at least one award.
        Container c = cardDetail.getContainer(TypeOfContainer.AWARDS.getName());
        // The container is cast to the backend Awards class, written out in full because this
        // module is also named Awards. A missing container or a null or empty data list hides the
        // module.
        return (c != null && ((es.sytenex.emdt.dive.backend.carddetail.containers.Awards) c).getData() != null && ((es.sytenex.emdt.dive.backend.carddetail.containers.Awards) c).getData().size() >= 1);
    }
}
