/*
 * Shows the cards from the card's home_deco relation as a grouped horizontal list, with the title
 * and see-all views hidden. The relation's array is copied into a new ArrayList and appended
 * through setData only when it holds at least one card; otherwise the adapter keeps the empty list
 * that configure created.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeHolder extends GroupedModuleHolder {

    public HomeHolder(final View itemView, final String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
    }

    public void configure(final CardDetail cardData, final Picasso picasso, final Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {

        super.configure(cardData, picasso, context, cardDetailListener, sectionListener);
        mTitle.setVisibility(View.GONE);
        mSeeAll.setVisibility(View.GONE);

        Relation relObj = cardData.getRelation("home_deco");
        // A missing relation leaves the list empty, while the title and see all stay hidden.
        if (relObj == null)
            return;
        if (((SingleRel)relObj).getData().length > 0){
            super.setData(new ArrayList<>(Arrays.asList(((SingleRel)relObj).getData())), "Home");
        }
    }
}
