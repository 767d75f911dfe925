/*
 * Text module shown whenever the card has a description container; getViewHolder wraps the
 * inflated layout in a DescriptionHolder, and validate checks only that the container is present.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.DescriptionHolder;

/**
 * Module that shows the description of the card
 */
public class Description extends TextModule {

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself; the layout's root
        // must be a ViewGroup for the cast to succeed.
        ViewGroup view = (ViewGroup) inflater.inflate(layout, parent, false);
        return new DescriptionHolder(view, this.getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail mCardDetail, boolean compactHeader) {
        return mCardDetail.getContainer(TypeOfContainer.DESCRIPTION.getName()) != null;
    }
}
