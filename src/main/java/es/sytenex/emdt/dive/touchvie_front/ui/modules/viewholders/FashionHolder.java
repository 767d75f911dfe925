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

/**
 * Holder class for Fashion Module.
 */
public class FashionHolder extends GroupedModuleHolder {

    /**
     * Create a new FashionHolder.
     *
     * @param itemView  The View that will contain all the information.
     * @param moduleName  THe title of the module.
     */
    public FashionHolder(View itemView, String moduleName){
        // The base holder sets up the shared views, and this constructor only records the module
        // name.
        super(itemView);
        this.moduleName = moduleName;

    }

    /**
     * Shows the requested information of the corresponding module.
     *
     * @param cardData object with all the information we get from the backend.
     * @param picasso  class to load images.
     * @param context  context of the activity/fragment.
     * @param cardDetailListener  implementation of the interface used to load another screen.
     */
    @Override
    public void configure(CardDetail cardData, Picasso picasso, Context context, CardDetailListener cardDetailListener, SectionListener sectionListener) {
        super.configure(cardData, picasso, context, cardDetailListener, sectionListener);
        // Title and see-all are hidden after the base configure, so this module never shows them
        // even if the base makes them visible.
        mTitle.setVisibility(View.GONE);
        mSeeAll.setVisibility(View.GONE);

        Relation relation = cardData.getRelation("fashion_set");
        // The relation is assumed to be a SingleRel. When it is missing or empty, setData is not
        // called and the holder keeps whatever data it had before.
        if (relation != null && ((SingleRel) relation).getData().length > 0) {
            // Copying into an ArrayList gives setData a resizable list rather than the fixed-size
            // view from Arrays.asList.
            super.setData(new ArrayList<>(Arrays.asList(((SingleRel) relation).getData())), "Fashion");
        }

    }
}
