/*
 * Builds a vertical-list row rendered by VehicleListHolder and offers it for any card.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.VehicleListHolder;

public class PlacesShownList extends VerticalListModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        // The holder built here is a VehicleListHolder, tagged with this class's simple name.
        return new VehicleListHolder(v, getClass().getSimpleName());
    }

    /**
     * Always true, so no card content or offline state hides this module.
     */
    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {return true;}
}
