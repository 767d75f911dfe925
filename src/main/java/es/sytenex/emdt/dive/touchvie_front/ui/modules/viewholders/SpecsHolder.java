/*
 * Shows the card's specifications container as two-column text rows. The parent configure runs
 * first and creates the empty row list and adapter. Each ListingData entry is then converted into
 * a TwoTextRowData. The rows and a localized module title are handed to the parent's setData,
 * which appends them and refreshes the list.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.backend.carddetail.containers.Listing;
import es.sytenex.emdt.dive.backend.carddetail.containers.ListingData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.TwoTextRowData;

import java.util.ArrayList;

/**
 * Página para modulo Specs de la ficha
 */

public class SpecsHolder extends TwoColsModuleHolder {
    public SpecsHolder(final View itemView, String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
    }

    @Override
    public void configure(CardDetail data, Picasso pic, Context context,
                          CardDetailListener carddetailListener, SectionListener sectionListener) {
        // Must run before setData, because the parent's configure creates the list and adapter
        // that setData appends to.
        super.configure(data, pic, context, carddetailListener, sectionListener);
        ArrayList<TwoTextRowData> rowsData = new ArrayList<TwoTextRowData>();
        Container container = data.getContainer(TypeOfContainer.SPECIFICATIONS.getName());
        if(container != null) {
            Listing specs = (Listing) container;
            // A container with null or empty data returns early, leaving the parent's empty
            // adapter in place without a module title.
            if (specs.getData()==null || specs.getData().size()==0) return;
            for (int i=0;i<specs.getData().size();i++) {
                TwoTextRowData rowData = new TwoTextRowData();
                // Each element is cast to ListingData; its text becomes the row text and its value
                // becomes the row subtitle.
                rowData.setText(((ListingData) specs.getData().get(i)).getText());
                rowData.setSubtitle(((ListingData) specs.getData().get(i)).getValue());
                rowsData.add(rowData);
            }
            super.setData(rowsData, context, "Specifications",
                    context.getResources().getString(R.string.CARD_MODULE_TITLE_SPECS), carddetailListener);
        }
    }
}
