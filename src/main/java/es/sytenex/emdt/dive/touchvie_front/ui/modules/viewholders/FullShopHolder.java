package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;

/**
 * Holder class for Full Shop Module.
 */
public class FullShopHolder extends ModuleHolder {

    /**
     * Create a new FullShopHolder.
     *
     * @param itemView  The View that will contain all the information.
     * @param moduleName  THe title of the module.
     */
    public FullShopHolder(View itemView, String moduleName){
        // This holder finds no views of its own; configure is empty, so the module shows only
        // whatever its layout contains.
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

    }
}
