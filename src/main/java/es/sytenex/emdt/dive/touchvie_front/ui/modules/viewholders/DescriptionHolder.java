/*
 * Shows the card's description container as expandable text with a "more" control. configure acts
 * only when the container holds exactly one TextData entry. It sets the text with newlines turned
 * into <br> tags, registers this holder as the text's ExpandableListener and lets "more" toggle
 * the expansion. onActionDone shows "more" while the text is collapsed and hides it once expanded,
 * both at setup and whenever the text view reports a change. The entry's source is passed to
 * manageSource even when its text is null.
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
 * Description text of the card as an expandable block, with "more" shown while it is trimmed.
 */
public class DescriptionHolder extends TextHolder implements ExpandableListener {

    public DescriptionHolder(View itemView, String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, final Context context, CardDetailListener cardDetailListener, SectionListener sectionListener) {
        // This configure does not call the base configure; it clears the padding and sets the
        // title itself.
        container.setPadding(0, 0, 0, 0);
        title.setText(context.getResources().getString(R.string.CARD_MODULE_TITLE_DESCRIPTION));
        title.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));

        Container c = cardDetail.getContainer(TypeOfContainer.DESCRIPTION.getName());
        // A container with zero entries or with more than one entry is ignored, so the module
        // stays empty.
        if (c != null && ((Text) c).getData() != null && ((Text) c).getData().size() == 1) {
            TextData data = (TextData) ((Text) c).getData().get(0);
            if (data != null) {
                if (data.getText() != null) {
                    // Each newline becomes a <br> tag, so "A\nB" is set as "A<br>B".
                    text.setText(data.getText().replace("\n", "<br>"));
                    text.setExpandable(true);
                    text.setExpandableListener(this);
                    text.setIsClickable(false);
                    // This runs after setText so the trimmed check sees the new text. An untrimmed
                    // text counts as expanded and hides "more"; a trimmed one leaves "more"
                    // visible.
                    onActionDone(!text.isTextTrimmed());
                    more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            text.changeStatus();
                        }
                    });
                }
                // This runs whenever the entry exists, even with null text, and tags the source
                // with "Description".
                manageSource(data, context, picasso, "Description", cardDetailListener);
            }
        }
    }

    @Override
    public void onActionDone(boolean expanded) {
        // true hides the control and false shows it.
        more.setVisibility(expanded ? View.GONE : View.VISIBLE);
    }
}
