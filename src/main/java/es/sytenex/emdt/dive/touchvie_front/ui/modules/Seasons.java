/*
 * Builds a horizontal-list row rendered by SeasonsHolder and offers it for any card.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.SeasonsHolder;

public class Seasons extends HorizontalListModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Horizontal list inflated from layout.
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        return new SeasonsHolder(v, getClass().getSimpleName());
    }

    /**
     * Always true: no card content or offline state hides this module, so its holder receives
     * cards whatever they hold.
     */
    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {return true;}
}
