/*
 * Builds a row rendered by TrailerHolder and shows it only when the card has a trailer container.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.TrailerHolder;

public class Trailer extends VideoModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        // The holder gets the inflated view and this class's simple name.
        return new TrailerHolder(v, getClass().getSimpleName());
    }

    /**
     * Only the container's presence is tested, so an existing trailer container passes even when
     * offline is true.
     */
    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {
        return (cardDetail.getContainer(TypeOfContainer.TRAILER.getName()) != null);
    }
}
