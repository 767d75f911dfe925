package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.app.Activity;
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

/**
 * Cast of the card ("casting" relation): each row pairs an actor (from) with the character played
 * (to).
 */
public class CastHolder extends CastLocationsHolder {

    public CastHolder(View itemView, String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
        super.configure(cardDetail, picasso, context, cardDetailListener, sectionListener);
        mTitle.setText(context.getResources().getString(R.string.CARD_MODULE_TITLE_CAST));
        mSeeAll.setText(context.getResources().getString(R.string.SEE_ALL_CAST));
        final ArrayList<CastLocationRowData> rows = getCastRows(cardDetail, context);
        if (rows == null) {
            return;
        }
        if (rows.size() < 10) {
            mSeeAll.setVisibility(View.GONE);
        } else {
            mSeeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardDetailListener.loadUpperFragment(newCastList(rows, sectionListener.isCarousel()));
                }
            });
        }
        super.setData(rows, "Cast");
    }

    /**
     * Full cast list of the card, or null when it has no cast.
     */
    public static CastLocationList getFullCastFragment(CardDetail cardDetail, Activity activity) {
        ArrayList<CastLocationRowData> rows = getCastRows(cardDetail, activity);
        if (rows == null || rows.isEmpty()) {
            return null;
        }
        return newCastList(rows, true);
    }

    private static CastLocationList newCastList(ArrayList<CastLocationRowData> rows, boolean isCarousel) {
        CastLocationList f = new CastLocationList();
        Bundle b = new Bundle();
        b.putBoolean("IS_CAROUSEL", isCarousel);
        b.putString("FROM_MODULE", "FROM_MODULE_CAST");
        b.putSerializable("ROW_DATA", rows);
        f.setArguments(b);
        return f;
    }

    private static ArrayList<CastLocationRowData> getCastRows(CardDetail cardDetail, Context context) {
        Relation r = cardDetail.getRelation("casting");
        if (r == null || ((DupleRel) r).getData() == null) {
            return null;
        }
        ArrayList<CastLocationRowData> rows = new ArrayList<>();
        for (DupleRelData dr : ((DupleRel) r).getData()) {
            if (dr == null || dr.getFrom() == null) {
                continue;
            }
            CastLocationRowData row = new CastLocationRowData();
            row.setImage(dr.getFrom().getImage());
            row.setRealItem(dr.getFrom().getTitle());
            row.setRealItemCardId(dr.getFrom().getCardId());
            row.setRealItemType(dr.getFrom().getType());
            row.setRealItemHasContent(dr.getFrom().isHas_content());
            if (dr.getTo() != null) {
                row.setRelation(context.getResources().getString(R.string.as));
                row.setFictionalItem(dr.getTo().getTitle());
                row.setFictionalItemCardId(dr.getTo().getCardId());
                row.setFictionalItemType(dr.getTo().getType());
                row.setFictionalItemHasContent(dr.getTo().isHas_content());
            }
            row.setInfoVisible(true);
            rows.add(row);
        }
        return rows;
    }
}
