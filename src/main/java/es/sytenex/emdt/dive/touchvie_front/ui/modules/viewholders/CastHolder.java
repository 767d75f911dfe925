/*
 * Builds the full-cast list fragment for a card from its "casting" relation. getFullCastFragment
 * walks the relation's from/to pairs and turns each pair that has a from item into a
 * CastLocationRowData. The actor fields are always filled; the "as" label and character fields are
 * filled only when a to item exists. The rows reach a CastLocationList through its argument
 * bundle. The method returns null when there is no relation, no data or no usable pair, so callers
 * must check for null.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.app.Activity;
import android.os.Bundle;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRelData;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.CastLocationList;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.CastLocationRowData;

import java.util.ArrayList;

/**
 * Cast of a card ("casting" relation) as rows pairing an actor (from) with the character played
 * (to), for the full cast list the carousel opens.
 */
public class CastHolder {

    /**
     * Full cast list of the card, or null when it has no cast.
     */
    public static CastLocationList getFullCastFragment(CardDetail cardDetail, Activity activity) {
        // The casting relation is read as a DupleRel, whose data is a list of from/to pairs.
        Relation r = cardDetail.getRelation("casting");
        if (r == null || ((DupleRel) r).getData() == null) {
            return null;
        }
        ArrayList<CastLocationRowData> rows = new ArrayList<>();
        for (DupleRelData dr : ((DupleRel) r).getData()) {
            // Null pairs and pairs without a from item are skipped, since the actor fields below
            // are read from it.
            if (dr == null || dr.getFrom() == null) {
                continue;
            }
            CastLocationRowData row = new CastLocationRowData();
            row.setImage(dr.getFrom().getImage());
            row.setRealItem(dr.getFrom().getTitle());
            row.setRealItemCardId(dr.getFrom().getCardId());
            row.setRealItemType(dr.getFrom().getType());
            row.setRealItemHasContent(dr.getFrom().isHas_content());
            // A pair with no to item still gives a row, but one with no "as" label and no
            // character fields, for example an actor listed without a role.
            if (dr.getTo() != null) {
                row.setRelation(activity.getString(R.string.as));
                row.setFictionalItem(dr.getTo().getTitle());
                row.setFictionalItemCardId(dr.getTo().getCardId());
                row.setFictionalItemType(dr.getTo().getType());
                row.setFictionalItemHasContent(dr.getTo().isHas_content());
            }
            row.setInfoVisible(true);
            rows.add(row);
        }
        // If every pair was skipped, the caller gets null, just as when the relation is missing,
        // instead of an empty list.
        if (rows.isEmpty()) {
            return null;
        }
        CastLocationList f = new CastLocationList();
        Bundle b = new Bundle();
        // IS_CAROUSEL is fixed to true here, whereas CuriositiesHolder reads it from the section
        // listener. ROW_DATA carries the rows as a Serializable ArrayList, so the row type must be
        // serializable for the bundle to work.
        b.putBoolean("IS_CAROUSEL", true);
        b.putString("FROM_MODULE", "FROM_MODULE_CAST");
        b.putSerializable("ROW_DATA", rows);
        f.setArguments(b);
        return f;
    }
}
