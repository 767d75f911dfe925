/*
 * Lists the shown card's awards in a vertical list module with a see-more button. When the awards
 * container exists, configure sets an AwardsAdapter built with true as its third argument and
 * shows see-more only for more than five awards. Tapping see-more hides the button and swaps in an
 * adapter built from the same data with false instead. The parent's configure is not called here.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.backend.carddetail.containers.Awards;
import es.sytenex.emdt.dive.backend.carddetail.containers.AwardsData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.AwardsAdapter;

import java.util.ArrayList;

public class AwardsHolder extends VerticalListHolder {

    protected ArrayList<AwardsData> data;
    protected AwardsAdapter adapter;

    public AwardsHolder(View container, String moduleName) {
        super(container);
        this.moduleName = moduleName;
    }

    @Override
    public void configure(final CardDetail cardData, Picasso picasso, final Context context,
                          final CardDetailListener cardDetailListener,
                          final SectionListener sectionListener) {
        mTitle.setText(context.getResources().getString(R.string.CARD_MODULE_TITLE_AWARDS));
        data = new ArrayList<>();
        // With no awards container nothing below runs, and the see-more button keeps whatever
        // visibility it already had.
        final Container container = cardData.getContainer(TypeOfContainer.AWARDS.getName());
        if (container != null) {
            adapter = new AwardsAdapter(context, ((Awards) container).getData(), true, sectionListener.isCarousel(), cardDetailListener);
            super.setAdapter(adapter, true, null);
            // For example, 5 awards hide the button and 6 show it.
            if (((Awards) container).getData().size() > 5) {
                mSeeMoreBtn.setVisibility(View.VISIBLE);
            } else {
                mSeeMoreBtn.setVisibility(View.GONE);
            }

            // The listener is attached whatever the count; a button set to GONE receives no taps.
            mSeeMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSeeMoreBtn.setVisibility(View.GONE);
                    adapter = new AwardsAdapter(context, ((Awards) container).getData(), false, sectionListener.isCarousel(), cardDetailListener);
                    // AwardsHolder.super is needed inside the anonymous class to reach the
                    // parent's setAdapter; a plain super would refer to the listener's own
                    // superclass.
                    AwardsHolder.super.setAdapter(adapter, true, null);
                }
            });
        }
    }
}
