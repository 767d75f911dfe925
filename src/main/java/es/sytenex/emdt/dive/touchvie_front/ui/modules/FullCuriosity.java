/*
 * Trivia subclass that renders a single curiosity through a FullCuriosityHolder and is shown only
 * when the card has both a curiosity container and a title.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.FullCuriosityHolder;

/**
 * Module with a full curiosity
 */
public class FullCuriosity extends Trivia {

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup view = (ViewGroup) inflater.inflate(layout, parent, false);
        return new FullCuriosityHolder(view, this.getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail mCardDetail, boolean compactHeader) {
        // Both conditions are required: a curiosity container on a card with a null title is
        // hidden, and so is a titled card without the container.
        return mCardDetail.getContainer(TypeOfContainer.CURIOSITY.getName()) != null
                &&
                mCardDetail.getTitle() != null;
    }
}
