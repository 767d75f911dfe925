/*
 * Configures the video module for a card's trailer. It sets the inherited containerName to the
 * trailer container type before delegating to the video parent. It then replaces the header with a
 * localized trailer title.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;

/**
 * Página para modulo Trailer de la ficha
 */

public class TrailerHolder extends VideoHolder {
    public TrailerHolder(final View itemView, String moduleName) {
        super(itemView, moduleName);
        this.moduleName = moduleName;
    }

    @Override
    public void configure(CardDetail data, Picasso pic, Context context,
                          CardDetailListener carddetailListener, SectionListener sectionListener) {
        // Assigned before the parent call so the value is already in place while the parent's
        // configure runs.
        containerName = TypeOfContainer.TRAILER.getName();
        super.configure(data, pic, context, carddetailListener, sectionListener);
        // Set after the parent call so this title replaces any text the parent put in mTitle.
        mTitle.setText(context.getResources().getString(R.string.CARD_MODULE_TITLE_TRAILER));
    }
}
