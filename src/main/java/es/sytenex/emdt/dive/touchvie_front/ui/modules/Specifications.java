/*
 * Builds a row rendered by SpecsHolder on the list layout it inherits, and shows it when the card
 * has a specifications container.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.SpecsHolder;

//Specifications, shown in the two-cols format. Only if the container exists
public class Specifications extends TwoColsModule {
    /**
     * The layout is module_list, set by VerticalListModule's constructor through TwoColsModule.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        return new SpecsHolder(v, getClass().getSimpleName());
    }

    /**
     * Presence alone decides; the offline flag does not affect the result.
     */
    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {
        return (cardDetail.getContainer(TypeOfContainer.SPECIFICATIONS.getName()) != null);
    }
}
