/*
 * Fills a horizontal list module with the curiosities of a card. configure runs the base
 * configure, sets the module and "See all" titles, turns each non-null MiniCard of the "trivias"
 * relation into a TextRowData and binds the rows through a CuriositiesAdapter. With ten or more
 * rows, "See all" opens a CuriosityList holding the same rows; with fewer it is hidden. If the
 * relation or its data is missing, no adapter is bound.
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
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.CuriosityList;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.CuriositiesAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.TextRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;

import java.util.ArrayList;

/**
 * Horizontal list of the curiosities ("trivias" relation) of the card.
 */
public class CuriositiesHolder extends HorizontalListHolder {

    /**
     * moduleName feeds the analytics content type that is passed to the adapter in configure.
     */
    public CuriositiesHolder(View itemView, String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
        super.configure(cardDetail, picasso, context, cardDetailListener, sectionListener);
        mTitle.setText(context.getResources().getString(R.string.CARD_MODULE_TITLE_CURIOSITIES));
        mSeeAll.setText(context.getResources().getString(R.string.SEE_ALL_CURIOSITIES));

        Relation rel = cardDetail.getRelation("trivias");
        if (rel != null && ((SingleRel) rel).getData() != null) {
            // The list is final so the click listener can capture it. The same list object goes to
            // both the adapter and the "See all" fragment.
            final ArrayList<TextRowData> rows = new ArrayList<>();
            for (MiniCard mc : ((SingleRel) rel).getData()) {
                if (mc != null) {
                    TextRowData row = new TextRowData();
                    row.setText(mc.getTitle());
                    row.setCardId(mc.getCardId());
                    row.setCardType(mc.getType());
                    row.setHasContent(mc.isHas_content());
                    rows.add(row);
                }
            }
            // As in the other lists, "See all" is offered from 10 rows up.
            if (rows.size() < 10) {
                // For example, 9 curiosities hide "See all", while 10 leave it in place and give
                // it the click listener below.
                mSeeAll.setVisibility(View.GONE);
            } else {
                mSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CuriosityList f = new CuriosityList();
                        Bundle b = new Bundle();
                        // The carousel flag is read from sectionListener when the button is
                        // tapped, not when configure runs.
                        b.putBoolean("IS_CAROUSEL", sectionListener.isCarousel());
                        // The rows travel as a Serializable ArrayList, so TextRowData must stay
                        // serializable.
                        b.putSerializable("ROW_DATA", rows);
                        f.setArguments(b);
                        cardDetailListener.loadUpperFragment(f);
                    }
                });
            }
            // The adapter gets the id of the card being shown, not the ids of the curiosities,
            // together with the content type derived from moduleName.
            setAdapter(new CuriositiesAdapter(context, rows, cardDetail.getCardId(), FrontAnalyticsUtils.getContentType(moduleName)));
        }
    }
}
