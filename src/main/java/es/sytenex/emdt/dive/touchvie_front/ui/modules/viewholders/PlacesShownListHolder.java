/*
 * Sets up the places-shown list module by running the parent's configuration and then giving it an
 * empty list, so no rows are taken from the card here.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;

import java.util.ArrayList;

public class PlacesShownListHolder extends NoPaddingListHolder {

    public PlacesShownListHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, final Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
        super.configure(cardDetail, picasso, context, cardDetailListener, sectionListener);

        // A new empty list is passed with true and null, so the list starts with no items and
        // nothing from cardDetail is read.
        super.setData(new ArrayList<>(), true, null, context);
    }
}
