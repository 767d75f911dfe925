/*
 * Builds the "locations on" module from the card's "movie_locations" relation. Each relation entry
 * is mapped to a CastLocationRowData row according to its rel type, and the rows go to the parent
 * through setData. When there are at least ten rows, the "see all" button opens a CastLocationList
 * fragment carrying the same row list; with fewer, the button is hidden.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRelData;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.CastLocationList;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.CastLocationRowData;

import java.util.ArrayList;

public class PlacesShownHolder extends CastLocationsHolder {

    public PlacesShownHolder(View itemView, String moduleName) {
        super(itemView);

        this.moduleName = moduleName;
    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, final Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
        // The parent binds the shared views first, so the title and "see all" text set below
        // replace its defaults.
        super.configure(cardDetail, picasso, context, cardDetailListener, sectionListener);

        mTitle.setText(context.getResources().getString(R.string.CARD_MODULE_LOCATIONS_ON));
        mSeeAll.setText(context.getResources().getString(R.string.SEE_ALL_PLACES));
        // The relation is looked up by the literal key "movie_locations"; if it is missing, no
        // rows are built and "see all" keeps the state the parent left.
        Relation r = cardDetail.getRelation("movie_locations");
        if (r != null) {
            final ArrayList<CastLocationRowData> rows = new ArrayList<>();
            // The localized "represents" label is read once and reused as the relation text for
            // every row that needs it.
            String represents = context.getResources().getString(R.string.REPRESENTS);
            // The relation is cast to DupleRel, so each entry has a from and a to side. Only
            // "features_location" and "represents" entries become rows; "filmed_in" and any other
            // type add nothing.
            for (DupleRelData dr : ((DupleRel) r).getData()) {
                CastLocationRowData row = new CastLocationRowData();
                // The real item always comes from the from side. The relation label and fictional
                // item are filled only when there is no to side, and then both sides show the from
                // title.
                if ("features_location".equals(dr.getRelType())) {
                    row.setImage(dr.getFrom().getImage());
                    row.setRealItem(dr.getFrom().getTitle());
                    row.setRealItemCardId(dr.getFrom().getCardId());
                    row.setRealItemType(dr.getFrom().getType());
                    row.setRealItemHasContent(dr.getFrom().isHas_content());
                    if (dr.getTo() == null) {
                        row.setRelation(represents);
                        row.setFictionalItem(dr.getFrom().getTitle());
                    }
                    row.setInfoVisible(true);
                    rows.add(row);
                } else if ("filmed_in".equals(dr.getRelType())) {
                } else if ("represents".equals(dr.getRelType())) {
                    //Show always from
                    row.setImage(dr.getFrom().getImage());
                    // For "represents" the from side is the real place and the to side, when
                    // present, is the fictional one it stands for.
                    row.setRealItem(dr.getFrom().getTitle());
                    row.setRealItemCardId(dr.getFrom().getCardId());
                    row.setRealItemHasContent(dr.getFrom().isHas_content());
                    row.setRealItemType(dr.getFrom().getType());
                    row.setRelation(represents);
                    // Without a to side, the fictional name falls back to the from title and no
                    // fictional card id, type or content flag is set.
                    if (dr.getTo() == null) {
                        row.setFictionalItem(dr.getFrom().getTitle());
                    } else {
                        row.setFictionalItem(dr.getTo().getTitle());
                        row.setFictionalItemCardId(dr.getTo().getCardId());
                        row.setFictionalItemType(dr.getTo().getType());
                        row.setFictionalItemHasContent(dr.getTo().isHas_content());
                    }
                    row.setInfoVisible(true);
                    rows.add(row);
                }
            }
            // Ten is the threshold: 9 rows hide "see all", while 10 or more attach a click handler
            // that opens the full list.
            if (rows.size() < 10) {
                mSeeAll.setVisibility(View.GONE);
            } else {
                mSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CastLocationList f = new CastLocationList();
                        Bundle b = new Bundle();
                        // The fragment gets the carousel state as it is at click time, a module
                        // tag and the same row list built here, passed as a Serializable.
                        b.putBoolean("IS_CAROUSEL", sectionListener.isCarousel());
                        b.putString("FROM_MODULE", "FROM_MODULE_PLACES_SHOWN");
                        b.putSerializable("ROW_DATA", rows);
                        f.setArguments(b);
                        cardDetailListener.loadUpperFragment(f);
                    }
                });
            }
            // The rows are handed to the parent together with the name "PlacesShown".
            super.setData(rows, "PlacesShown");
        }
    }
}
