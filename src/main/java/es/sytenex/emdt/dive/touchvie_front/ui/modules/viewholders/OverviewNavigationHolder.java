/*
 * Shows a short, non-expandable overview in the navigation layout of a card. It reuses the
 * parent's configure, then swaps in the overview title, makes the link jump to the "overview"
 * section through the CardDetailListener, and fills the text and source from the overview
 * container's single text item.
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

public class OverviewNavigationHolder extends TextNavigationHolder {

	public OverviewNavigationHolder(View itemView, String moduleName) {
		super(itemView);

        this.moduleName = moduleName;
	}
	
	@Override
	public void configure(CardDetail cardDetail, Picasso picasso, Context context, final CardDetailListener cardDetailListener, SectionListener sectionListener) {
		// The parent is configured first, so the title, link and text changes below override
		// whatever it set.
		super.configure(cardDetail, picasso, context, cardDetailListener, sectionListener);

		title.setText(context.getResources().getString(R.string.CARD_MODULE_TITLE_OVERVIEW));
		link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is told the section name as the literal "overview"; it has to match
				// the name under which that section is known.
				cardDetailListener.goToSection("overview");
			}
		});
		
		Container c = cardDetail.getContainer(TypeOfContainer.OVERVIEW.getName());
		if (c != null) {
			Text overviewContainer = (Text) c;
			// As in the full overview, only a container with exactly one item is shown.
			if (overviewContainer.getData() != null && overviewContainer.getData().size() == 1) {
				TextData data = (TextData) overviewContainer.getData().get(0);
				// The text is shown as it arrives, without the newline-to-<br> conversion used by
				// OverviewHolder.
				if (data.getText() != null) {
					text.setText(data.getText());
					text.setExpandable(false);
					text.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
				}
				manageSource(data, context, picasso, "OverviewNavigation", cardDetailListener);
			}
		}
	}
}
