/*
 * Builds the horizontal "recommended" module from the card's "recommended" relation. Each MiniCard
 * becomes a RecommendedData item for a RecommendedAdapter, which also gets the card id and an
 * analytics content type derived from moduleName. When there are ten or more items, "see all"
 * opens a RecommendedList fragment whose rows are rebuilt from the same relation when it is
 * clicked.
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
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.RecommendedList;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.RecommendedAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.CardTextData;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.RecommendedData;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.RectangularImageRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;

public class RecommendedHolder extends HorizontalListHolder {

    public RecommendedHolder(View itemView, String moduleName) {
        super(itemView);

        this.moduleName = moduleName;

    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, final Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
        super.configure(cardDetail, picasso, context, cardDetailListener, sectionListener);

        mTitle.setText(context.getResources().getString(R.string.CARD_MODULE_TITLE_RECOMMENDED));
        mSeeAll.setText(context.getResources().getString(R.string.SEE_ALL_RECOMMENDED));

        // The dark grey background is applied on every bind, overriding any color the parent set.
        mContainer.setBackgroundColor(Utils.getColor(context, R.color.darkGrey));
        // Declared final so the click handler below can read the same relation later.
        final Relation r = cardDetail.getRelation("recommended");
        if (r != null) {
            final ArrayList<RecommendedData> data = new ArrayList<>();
            // The relation is cast to SingleRel, whose data is a list of MiniCards. The carousel
            // keeps only the image, id, type and content flag; the title is left out.
            for (MiniCard mc : ((SingleRel) r).getData()) {
                RecommendedData item = new RecommendedData();
                item.setImage(mc.getImage());
                item.setCardId(mc.getCardId());
                item.setType(mc.getType());
                item.setHasContent(mc.isHas_content());
                data.add(item);
            }
            // Fewer than 10 items hide "see all", e.g. 9 items hide it and 10 show it with a click
            // handler.
            if (data.size() < 10) {
                mSeeAll.setVisibility(View.GONE);
            } else {
                mSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The full list is built only when the button is clicked, not during bind.
                        RecommendedList f = new RecommendedList();
                        Bundle b = new Bundle();
                        b.putBoolean("IS_CAROUSEL", sectionListener.isCarousel());
                        final ArrayList<RectangularImageRowData> rowData = new ArrayList<>();
                        for (MiniCard mc : ((SingleRel) r).getData()) {
                            RectangularImageRowData item = new RectangularImageRowData();
                            item.setCardId(mc.getCardId());
                            // The full list uses the thumbnail of each image, while the carousel
                            // items keep the whole image object.
                            item.setImage(mc.getImage().getThumb());
                            // Each row's title is a one-element list of CardTextData that carries
                            // the title, type, id and content flag of the same card.
                            CardTextData ctd = new CardTextData();
                            ctd.setText(mc.getTitle());
                            ctd.setCardType(mc.getType());
                            ctd.setCardId(mc.getCardId());
                            ctd.setHasContent(mc.isHas_content());
                            ArrayList<CardTextData> ctdl = new ArrayList<>();
                            ctdl.add(ctd);
                            item.setTitle(ctdl);
                            item.setType(mc.getType());
                            item.setHasContent(mc.isHas_content());
                            rowData.add(item);
                        }
                        b.putSerializable("ROW_DATA", rowData);
                        f.setArguments(b);
                        cardDetailListener.loadUpperFragment(f);
                    }
                });
            }
            // The adapter is created only when the relation exists; without it, mList keeps
            // whatever adapter it had before.
            RecommendedAdapter adapter = new RecommendedAdapter(context, data, cardDetail.getCardId(), FrontAnalyticsUtils.getContentType(moduleName));
            mList.setAdapter(adapter);
        }
    }
}
