/*
 * Navigation variant of the description text module: it has the same visibility rule as
 * Description, a non-null description container, but binds the inflated view through a
 * DescriptionNavigationHolder.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.DescriptionNavigationHolder;

/**
 * Description module for navigation
 */
public class DescriptionNavigation extends TextModule {

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup view = (ViewGroup) inflater.inflate(layout, parent, false);
        // The holder receives the simple class name, here "DescriptionNavigation", not the name of
        // the holder class.
        return new DescriptionNavigationHolder(view, this.getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail mCardDetail, boolean compactHeader) {
        return mCardDetail.getContainer(TypeOfContainer.DESCRIPTION.getName()) != null;
    }
}
