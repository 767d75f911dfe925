/*
 * Gallery module with its own gallery layout, shown whenever the card carries a gallery container;
 * the inflated view is bound by a GalleryHolder.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.GalleryHolder;
import es.sytenex.emdt.dive.touchvie_front.ui.views.Module;

/**
 * Module for the gallery of the card
 */
public class Gallery extends Module {

    public Gallery() {
        // Gallery extends Module directly, so this constructor supplies the layout that
        // getViewHolder inflates.
        setLayout(R.layout.module_gallery);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup view = (ViewGroup) inflater.inflate(layout, parent, false);
        return new GalleryHolder(view, this.getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail mCardDetail, boolean compactHeader) {
        // Only the container's presence is tested, not its contents.
        return mCardDetail.getContainer(TypeOfContainer.GALLERY.getName()) != null;
    }
}
