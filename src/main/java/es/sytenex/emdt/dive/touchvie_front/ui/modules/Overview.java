/*
 * Builds a text-layout row rendered by OverviewHolder, and shows it only when the card has an
 * overview container.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.OverviewHolder;

public class Overview extends TextModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The layout field holds module_text, which the TextModule constructor set.
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        return new OverviewHolder(v, getClass().getSimpleName());
    }

    /**
     * Only the container's presence counts: a non-null container passes whatever it holds, and
     * offline plays no part.
     */
    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {
        return (cardDetail.getContainer(TypeOfContainer.OVERVIEW.getName()) != null);
    }
}
