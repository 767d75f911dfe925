/*
 * Shows a fixed preview of the card's description with a link that asks the card detail to jump to
 * the "description" section. configure runs the base configure, sets the title and the link, then
 * fills the text only when the description container holds exactly one non-null TextData. The
 * entry's source goes to manageSource tagged "DescriptionNavigation".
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
 * Short description preview with a link that jumps to the "description" section.
 */
public class DescriptionNavigationHolder extends TextNavigationHolder {

    public DescriptionNavigationHolder(View itemView, String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, Context context, final CardDetailListener cardDetailListener, SectionListener sectionListener) {
        super.configure(cardDetail, picasso, context, cardDetailListener, sectionListener);
        title.setText(context.getResources().getString(R.string.CARD_MODULE_TITLE_DESCRIPTION));
        // The link listener is set before the content checks, so the link works even when no
        // description is found.
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDetailListener.goToSection("description");
            }
        });

        Container c = cardDetail.getContainer(TypeOfContainer.DESCRIPTION.getName());
        // The null check on the single entry is part of this condition, so the cast and the source
        // handling below never see a null entry.
        if (c != null && ((Text) c).getData() != null && ((Text) c).getData().size() == 1 && ((Text) c).getData().get(0) != null) {
            TextData data = (TextData) ((Text) c).getData().get(0);
            if (data.getText() != null) {
                // The text is set as it is, with newlines left in, unlike the <br> replacement in
                // DescriptionHolder. setExpandable(false) keeps it a preview, and the font is
                // applied only when there is text.
                text.setText(data.getText());
                text.setExpandable(false);
                text.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
            }
            manageSource(data, context, picasso, "DescriptionNavigation", cardDetailListener);
        }
    }
}
