/*
 * Builds a text-layout row rendered by OverviewNavigationHolder, gated by the same
 * overview-container test that Overview uses.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.OverviewNavigationHolder;

public class OverviewNavigation extends TextModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        return new OverviewNavigationHolder(v, getClass().getSimpleName());
    }

    /**
     * The condition matches Overview.validate exactly, so for any card these two modules pass or
     * fail together; offline is ignored.
     */
    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {
        return (cardDetail.getContainer(TypeOfContainer.OVERVIEW.getName()) != null);
    }
}
