/*
 * Shows a short, non-expandable preview of the biography inside a navigation module. The parent
 * configure runs first, then the title is set and the link is wired to ask the CardDetailListener
 * to go to the "biography" section. Text comes from the BIOGRAPHY container read as a Text with
 * exactly one TextData entry. The inherited manageSource handles attribution for that entry under
 * the "BiographyNavigation" tag.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.backend.carddetail.containers.Text;
import es.sytenex.emdt.dive.backend.carddetail.containers.TextData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

/**
 * The type Biography navigation holder.
 */
public class BiographyNavigationHolder extends TextNavigationHolder {

    /**
     * Instantiates a new Biography navigation holder.
     *
     * @param itemView   the item view
     * @param moduleName the module name
     */
    public BiographyNavigationHolder(View itemView, String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
    }

    @Override
    public void configure(CardDetail cardData, Picasso picasso, Context context, final CardDetailListener cardDetailListener, SectionListener listener) {
        super.configure(cardData, picasso, context, cardDetailListener, listener);
        title.setText(context.getResources().getString(R.string.CARD_MODULE_TITLE_BIOGRAPHY));

        // The link listener is attached before the data checks, so the link works even when no
        // biography text is shown. cardDetailListener is final so the anonymous class can capture
        // it.
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDetailListener.goToSection("biography");
            }
        });

        Container source = cardData.getContainer(TypeOfContainer.BIOGRAPHY.getName());
        if (source != null && ((Text) source).getData() != null) {
            if (((Text) source).getData().size() == 1) {
                TextData row = (TextData) ((Text) source).getData().get(0);
                // Here the text keeps its raw line breaks, gets no <br> conversion, and is not
                // made expandable.
                if (row.getText() != null) {
                    text.setText(row.getText());
                    text.setExpandable(false);
                    text.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
                }
                manageSource(row, context, picasso, "BiographyNavigation", cardDetailListener);
            }
        }
    }
}
