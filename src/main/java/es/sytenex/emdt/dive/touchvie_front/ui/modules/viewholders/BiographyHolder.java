/*
 * Shows the card's biography as an expandable text block with a "more" control. It reads the
 * BIOGRAPHY container as a Text holding exactly one TextData entry and converts its line breaks to
 * <br> tags. The holder registers itself as the text view's ExpandableListener, so onActionDone
 * can show or hide the "more" control. The inherited manageSource handles attribution whenever the
 * single entry is non-null, even when its text is null.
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
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.ExpandableListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

/**
 * The type Biography holder.
 */
public class BiographyHolder extends TextHolder implements ExpandableListener {

    /**
     * Instantiates a new Biography holder.
     *
     * @param itemView   the item view
     * @param moduleName the module name
     */
    public BiographyHolder(View itemView, String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
    }

    @Override
    public void configure(CardDetail cardData, Picasso picasso, final Context context, CardDetailListener cardDetailListener, SectionListener listener) {
        title.setText(context.getResources().getString(R.string.CARD_MODULE_TITLE_BIOGRAPHY));
        title.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
        container.setPadding(0, 0, 0, 0);

        Container source = cardData.getContainer(TypeOfContainer.BIOGRAPHY.getName());
        if (source != null && ((Text) source).getData() != null) {
            // Only a single-entry container is displayed. With zero or several entries, the text,
            // "more" control and source are left as they were, and only the title and padding set
            // above change.
            if (((Text) source).getData().size() == 1) {
                TextData row = (TextData) ((Text) source).getData().get(0);
                if (row != null) {
                    if (row.getText() != null) {
                        // Newline characters become <br> tags, so "Born 1950\nDied 2010" becomes
                        // "Born 1950<br>Died 2010".
                        String auxText = row.getText().replace("\n", "<br>");
                        text.setText(auxText);
                        text.setExpandable(true);
                        // Registering this holder lets the text view call onActionDone, and the
                        // "more" button toggles the text through changeStatus.
                        text.setExpandableListener(this);
                        text.setIsClickable(false);

                        more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text.changeStatus();
                            }
                        });
                    }
                    manageSource(row, context, picasso, "Biography", cardDetailListener);
                }
            }
        }
    }

    @Override
    public void onActionDone(boolean hidden) {
        // A true value removes the "more" control entirely with GONE; false makes it visible
        // again.
        if (hidden) {
            more.setVisibility(View.GONE);
        } else {
            more.setVisibility(View.VISIBLE);
        }
    }
}
