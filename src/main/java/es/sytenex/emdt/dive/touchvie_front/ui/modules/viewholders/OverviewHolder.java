/*
 * Fills the overview module of a card detail screen from the card's overview text container.
 * configure sets the title, takes the single text item, loads it into the expandable text view and
 * registers this holder as that view's ExpandableListener, so the "more" control is hidden
 * whenever the text is shown in full. The source of the text item is handed to manageSource.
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

public class OverviewHolder extends TextHolder implements ExpandableListener {

    public OverviewHolder(View itemView, String moduleName) {
        super(itemView);

        this.moduleName = moduleName;
    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, final Context context, final CardDetailListener cardDetailListener, SectionListener sectionListener) {
        // Padding is cleared on every bind, so whatever padding the layout defines for the
        // container is overridden here.
        container.setPadding(0, 0, 0, 0);
        title.setText(context.getResources().getString(R.string.CARD_MODULE_TITLE_OVERVIEW));
        title.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
        title.setTextColor(context.getResources().getColor(R.color.emdt_earth));

        Container c = cardDetail.getContainer(TypeOfContainer.OVERVIEW.getName());
        if (c != null) {
            Text overviewContainer = (Text) c;
            // Only a container with exactly one item is rendered; with zero or several items the
            // text and source are left untouched.
            if (overviewContainer.getData() != null && overviewContainer.getData().size() == 1) {
                final TextData data = (TextData) overviewContainer.getData().get(0);
                if (data != null) {
                    if (data.getText() != null) {
                        // Each newline becomes a literal <br> tag before display, e.g. "a\nb"
                        // becomes "a<br>b".
                        String overviewText = data.getText().replace("\n", "<br>");
                        text.setText(overviewText);
                        text.setExpandable(true);
                        text.setExpandableListener(this);
                        text.setIsClickable(false);

                        // The "more" state is synced once right after the text is set: a text that
                        // is not trimmed counts as expanded, so "more" is hidden.
                        onActionDone(!text.isTextTrimmed());

                        more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                text.changeStatus();
                            }
                        });
                    }
                    // The source is processed whenever the data item exists, even when its text is
                    // null and nothing was shown.
                    manageSource(data, context, picasso, "Overview", cardDetailListener);
                }
            }
        }
    }

    @Override
    public void onActionDone(boolean expanded) {

        // Called both at bind time and as the expandable text's callback, so "more" is visible
        // only while the text is collapsed.
        more.setVisibility(expanded ? View.GONE : View.VISIBLE);

    }
}
