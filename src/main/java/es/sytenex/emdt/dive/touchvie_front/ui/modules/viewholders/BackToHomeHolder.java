/*
 * A module with one button whose tap posts a GoToHome event on the front event bus, with the
 * button set in a semibold font.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.GoToHome;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

public class BackToHomeHolder extends ModuleHolder {

    protected FrameLayout mContainer;
    protected TextView mTitle;
    protected Button mButton;

    public BackToHomeHolder(View container, String moduleName) {
        super(container);
        this.moduleName = moduleName;
        // Only the button is looked up; the container and title fields are not assigned in this
        // class.
        this.mButton = (Button) container.findViewById(R.id.back_to_home_btn);
    }

    @Override
    public void configure(CardDetail cardData, Picasso picasso, Context context, final CardDetailListener cardDetailListener, SectionListener rowDetailListener) {
        mButton.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD));
        // A fresh event is built on every tap, so nothing carries over from one tap to the next.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToHome eventHolder = new GoToHome(FrontEventBusIds.GO_TO_HOME.getName());
                FrontEventBusManager.getInstance().post(eventHolder);
            }
        });
    }
}
