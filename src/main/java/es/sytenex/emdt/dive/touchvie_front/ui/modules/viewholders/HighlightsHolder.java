/*
 * Shows the card's highlighted related cards as a horizontal row of square image items, copying
 * each mini card's image, texts, id, type and content flag into a row object. With ten or more
 * rows, see all opens a list screen holding every row; with fewer, it is hidden. The title and
 * see-all texts are set even when the relation is missing.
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
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.ImageTextList;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.SquareImageRowData;

import java.util.ArrayList;

public class HighlightsHolder extends SquareImageItemsHolder {

    public HighlightsHolder(final View itemView, final String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
    }

    public void configure(final CardDetail cardData, final Picasso picasso, final Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {

        super.configure(cardData, picasso, context, cardDetailListener, sectionListener);
        mTitle.setText(context.getResources().getString(R.string.CARD_MODULE_TITLE_HIGHLIGHTS));
        mSeeAll.setText(context.getResources().getString(R.string.SEE_ALL_HIGHLIGHTS));

        ArrayList<SquareImageRowData> rows = new ArrayList<>();
        // When the relation is missing, the method returns before setData, so no rows are passed
        // on for this card.
        Relation relObj = cardData.getRelation("highlighted");
        if (relObj == null) {
            return;
        }
        for (MiniCard card : ((SingleRel)relObj).getData()) {
            SquareImageRowData row = new SquareImageRowData();
            row.setImage(card.getImage());
            row.setTitle(card.getTitle());
            row.setSubtitle(card.getSubtitle());
            row.setCardId(card.getCardId());
            row.setCardType(card.getType());
            row.setHasContent(card.isHas_content());
            rows.add(row);
        }

        // The cutoff is ten rows: nine rows hide see all, and ten show it and attach the handler.
        if (rows.size() < 10) {
            mSeeAll.setVisibility(View.GONE);
        } else {
            // The click handler and setData receive the same list object.
            final ArrayList<SquareImageRowData> fullList = rows;
            mSeeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // preparamos un nuevo fragment (imagetextlist)
                    ImageTextList fragment = new ImageTextList();
                    Bundle args = new Bundle();
                    // The carousel flag is read from the section listener when the tap happens,
                    // not at configure time.
                    args.putBoolean("IS_CAROUSEL", sectionListener.isCarousel());
                    args.putString("FROM_MODULE", "FROM_MODULE_HIGHLIGHTS");
                    args.putSerializable("ROW_DATA", fullList);
                    fragment.setArguments(args);
                    cardDetailListener.loadUpperFragment(fragment);
                }
            });
        }
        // The rows go to the parent together with the analytics module name for highlights.
        super.setData(rows, "Highlights");
    }
}
