/*
 * Fills a grouped module with the mini cards of the "look_fashion" relation, tagged "Look". The
 * title and the see-all link from the base class are hidden first. setData is not called when the
 * relation is missing or its array is empty.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;

import java.util.ArrayList;
import java.util.Arrays;

public class LookHolder extends GroupedModuleHolder {

    public LookHolder(View itemView, String module) {
        super(itemView);
        this.moduleName = module;

    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, Context context, CardDetailListener cardDetailListener, SectionListener sectionListener) {
        super.configure(cardDetail, picasso, context, cardDetailListener, sectionListener);


        mTitle.setVisibility(View.GONE);
        mSeeAll.setVisibility(View.GONE);

        // Obtiene la data para el modulo
        ArrayList<MiniCard> list = null;
        Relation rel = cardDetail.getRelation("look_fashion");
        if (rel == null)
            return;

        // The relation must be a SingleRel. Its array is wrapped in a new ArrayList, so setData
        // gets a separate, growable list rather than a fixed-size view of the array.
        if (((SingleRel) rel).getData().length > 0) {
            list = new ArrayList<>(Arrays.asList(((SingleRel) rel).getData()));
            super.setData(list, "Look");
        }


    }

}
