/*
 * Locations module that extends HorizontalListModule but sets the maps layout instead, binds the
 * view with a MapHolder, and is shown when the card has a location container.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.ContainerContentType;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.MapHolder;

/**
 * Module with the locations of the card
 */
public class Map extends HorizontalListModule {

    public Map(){
        // This call comes after HorizontalListModule's own setLayout, because superclass
        // constructors run first.
        setLayout(R.layout.module_maps);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup view = (ViewGroup) inflater.inflate(layout, parent, false);
        return new MapHolder(view, this.getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail mCardDetail, boolean compactHeader) {
        // The key comes from ContainerContentType, not from TypeOfContainer as in the other
        // container checks.
        return mCardDetail.getContainer(ContainerContentType.LOCATION.getName()) != null;
    }
}
