/*
 * Fills a horizontal list module with the cards linked to the shown card through its "appears_in"
 * relation. configure lets the parent bind the shared views first, then restyles the container,
 * title and see-all label, turns each non-null MiniCard into an ImageTextsRowData and gives the
 * rows to an AppearsInAdapter on mList. With ten or more rows, the see-all button opens an
 * AppearsInList fragment through the card detail listener, passing the same rows and the carousel
 * flag. With fewer rows it is hidden.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.AppearsInList;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.AppearsInAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.ImageTextsRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;

public class AppearsInHolder extends HorizontalListHolder {
    public AppearsInHolder(View container, String moduleName) {
        super(container);
        this.moduleName = moduleName;
    }

    @Override
    public void configure(final CardDetail cardData, Picasso picasso, final Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
        // The parent runs first, so the colour and texts set below replace whatever it sets on the
        // same views.
        super.configure(cardData, picasso, context, cardDetailListener, sectionListener);
        mContainer.setBackgroundColor(Utils.getColor(context, R.color.darkGrey));
        mTitle.setText(context.getResources().getString(R.string.CARD_MODULE_TITLE_APPEARS_IN));
        mSeeAll.setText(context.getResources().getString(R.string.SEE_ALL_APPEARS_IN));
        // Without this relation no adapter is set and the see-all button is left as it was.
        Relation rel = cardData.getRelation("appears_in");
        if (rel != null) {
            ArrayList<ImageTextsRowData> rowData = new ArrayList<>();
            // The relation is cast to SingleRel, so any other Relation type here throws
            // ClassCastException.
            MiniCard[] data = ((SingleRel)rel).getData();

            for (MiniCard mcard : data) {
                ImageTextsRowData row = new ImageTextsRowData();
                // Null entries are skipped, so rowData can be shorter than data; for example, 12
                // entries with 3 nulls give 9 rows.
                if (mcard != null) {
                    if (mcard.getImage() != null) {
                        row.setImage(mcard.getImage().getThumb());
                    }
                    else{
                        row.setImage(null);
                    }
                    row.setTitle(mcard.getTitle());
                    row.setSubtitle(mcard.getSubtitle());
                    row.setCardId(mcard.getCardId());
                    row.setCardType(mcard.getType());
                    row.setHasContent(mcard.isHas_content());
                    rowData.add(row);
                }

            }

            // The adapter also receives the shown card's id and the analytics content type derived
            // from the module name.
            AppearsInAdapter adapter = new AppearsInAdapter(context, rowData, cardData.getCardId(), FrontAnalyticsUtils.getContentType(moduleName));
            mList.setAdapter(adapter);
            // A final alias, so the click listener can capture the list.
            final ArrayList<ImageTextsRowData> rows = rowData;
            // For example, 9 rows hide see-all, while 10 rows keep it and attach the listener
            // below.
            if(rowData.size()<10){
                mSeeAll.setVisibility(View.GONE);
            }
            else {
                mSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppearsInList fragment = new AppearsInList();
                        Bundle data = new Bundle();
                        // The carousel flag is read when the button is tapped, not when the module
                        // is configured.
                        data.putBoolean("IS_CAROUSEL", sectionListener.isCarousel());
                        data.putSerializable("ROW_DATA", rows);
                        fragment.setArguments(data);
                        cardDetailListener.loadUpperFragment(fragment);
                    }
                });
            }
        }
    }
}
