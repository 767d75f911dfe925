package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.BasicInfoHolder;

/**
 * Basic data of the card in two columns.
 */
public class BasicInfo extends TwoColsModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        return new BasicInfoHolder(v, getClass().getSimpleName());
    }

    /**
     * Presence alone decides, so an empty basic data container still shows the module.
     */
    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {
        // Shown only when the card has a basic data container.
        return (cardDetail.getContainer(TypeOfContainer.BASIC_DATA.getName()) != null);
    }
}
