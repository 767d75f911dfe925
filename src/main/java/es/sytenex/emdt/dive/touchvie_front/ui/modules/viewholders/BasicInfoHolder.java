/*
 * Builds the basic-data section of a card detail as a two-column list. The card's BASIC_DATA
 * container is read as a Listing, and each entry becomes a row pairing its text with its value.
 * The rows then go to the parent two-column holder with a fixed tag and a localized title. The
 * parent configure runs first, before any rows are built.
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
 * The type Basic info holder.
 */
public class BasicInfoHolder extends TwoColsModuleHolder {

    /**
     * Instantiates a new Basic info holder.
     *
     * @param itemView   the item view
     * @param moduleName the module name
     */
    public BasicInfoHolder(View itemView, String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
    }

    @Override
    public void configure(CardDetail cardData, Picasso mPicasso, Context context, CardDetailListener cardDetailListener, SectionListener listener) {
        super.configure(cardData, mPicasso, context, cardDetailListener, listener);

        ArrayList<TwoTextRowData> rows = new ArrayList<>();

        // The container is cast to Listing, so any other container type would throw
        // ClassCastException. When the container is missing or its data is null or empty, setData
        // is never called and this method adds no rows.
        Container source = cardData.getContainer(TypeOfContainer.BASIC_DATA.getName());
        if (source != null && ((Listing) source).getData() != null && ((Listing) source).getData().size() != 0) {

            for (int i = 0; i < ((Listing) source).getData().size(); i++) {
                TwoTextRowData row = new TwoTextRowData();
                // Each entry is cast to ListingData; its text becomes the row title and its value
                // the subtitle. For example, an entry with text "Year" and value "1999" shows as
                // the row Year / 1999.
                row.setText(((ListingData) ((Listing) source).getData().get(i)).getText());
                row.setSubtitle(((ListingData) ((Listing) source).getData().get(i)).getValue());
                rows.add(row);
            }

            // "BasicInfo" is passed with the rows as a fixed tag, and the section title comes from
            // a string resource.
            super.setData(rows, context,
                    "BasicInfo",
                    context.getResources().getString(R.string.CARD_MODULE_TITLE_BASIC_DATA),
                    cardDetailListener);
        }
    }
}
