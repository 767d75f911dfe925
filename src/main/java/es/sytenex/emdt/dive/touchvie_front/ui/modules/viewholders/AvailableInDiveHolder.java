/*
 * A module whose box posts an OpenDiveStore event for the shown card when tapped. The constructor
 * looks up the box, text, logo and arrow views once, and configure sets the text font and attaches
 * the click listener.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenDiveStore;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

public class AvailableInDiveHolder extends ModuleHolder {


    protected RelativeLayout mContainer;
    protected TextView mTitle;
    protected ImageView mLogo;
    protected ImageView mArrow;

    public AvailableInDiveHolder(View container, String moduleName) {
        super(container);
        this.moduleName = moduleName;
        // The logo and arrow are looked up here, but configure does not change them.
        this.mContainer = (RelativeLayout) container.findViewById(R.id.mod_avail_dive_box);
        this.mTitle = (TextView) container.findViewById(R.id.mod_avail_dive_txt);
        this.mLogo = (ImageView) container.findViewById(R.id.mod_avail_dive_logo);
        this.mArrow = (ImageView) container.findViewById(R.id.mod_avail_dive_arrow);
    }

    @Override
    public void configure(final CardDetail cardData, Picasso picasso, Context context, final CardDetailListener cardDetailListener, SectionListener rowDetailListener) {
        mTitle.setTypeface(Utils.getFont(context, Utils.TypeFaces.FRONTAGE_REGULAR));
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cardData is final so the listener can use it; the card id is read when the box
                // is tapped.
                openDiveStore(cardData);
            }
        });
    }



    private void openDiveStore(CardDetail cardData){
        // The event carries the available-in-Dive type constant and the shown card's id, and it is
        // delivered through the front event bus singleton.
        OpenDiveStore eventHolder = new OpenDiveStore(FrontEventBusIds.OPEN_DIVE_STORE.getName(),
                OpenDiveStore.TYPE_AVAILABLE_IN_DIVE, cardData.getCardId());
        FrontEventBusManager.getInstance().post(eventHolder);
    }
}
