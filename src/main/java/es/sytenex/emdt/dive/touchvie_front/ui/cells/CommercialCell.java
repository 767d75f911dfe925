/*
 * Builds the commercial cell: it inflates commercial_cell, applies the Frontage font to the title
 * and Lato to the subtitle and the share button, and returns the container found by id. Pressing
 * the share button posts a Share event on the front event bus; none of the card data inherited
 * from CarouselCell is read.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.cells;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.Share;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

public class CommercialCell extends CarouselCell {

    @Override
    public LinearLayout getView(final Context context, SdkFrontInterface restInterface){

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View commercialView = mInflater.inflate(R.layout.commercial_cell, null);
        Typeface frontage = Utils.getFont(context,Utils.TypeFaces.FRONTAGE_REGULAR);
        Typeface lato = Utils.getFont(context,Utils.TypeFaces.LATO_REGULAR);

        LinearLayout container = (LinearLayout)commercialView.findViewById(R.id.llay_commercialcell_container);
        TextView title = (TextView)commercialView.findViewById(R.id.txtv_commercialcell_title);
        title.setTypeface(frontage);
        TextView subtitle = (TextView)commercialView.findViewById(R.id.txtv_commercialcell_subtitle);
        subtitle.setTypeface(lato);
        Button share = (Button)commercialView.findViewById(R.id.btn_commercialcell_share);
        share.setTypeface(lato);

        //Listener
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries only the SHARE id name and a null second argument, so nothing
                // about this cell or its card is attached to it.
                Share event = new Share(FrontEventBusIds.SHARE.getName(),null);
                FrontEventBusManager.getInstance().post(event);
            }
        });

        return container;
    }
}
