package es.sytenex.emdt.dive.touchvie_front.ui.cells;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.Share;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

/**
 * Clase que define la vista para la ShareCell
 * <br/>
 * <p>
 * Esta celda solo tiene el botón de compartir por lo que no necesita datos
 */
public class ShareCell extends CarouselCell {

    /**
     * {@inheritDoc}
     */
    @Override
    public LinearLayout getView(Context context, SdkFrontInterface sdkFrontInterface) {
        // The layout is inflated with no parent, so layout params on its root are not applied; the
        // returned container is the inner LinearLayout, not the inflated root.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.share_cell, null);

        LinearLayout sharecell_container = (LinearLayout) view.findViewById(R.id.llay_sharecell_container);

        Typeface lato_regular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);
        Typeface lato_semibold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);

        TextView card_title = (TextView) view.findViewById(R.id.txtv_cell_title);
        card_title.setTypeface(lato_regular);
        TextView card_subtitle = (TextView) view.findViewById(R.id.txtv_cell_subtitle);
        card_subtitle.setTypeface(lato_semibold);

        ImageView share = (ImageView) view.findViewById(R.id.imgv_share);

        // Tapping anywhere on the cell posts a Share event on the front event bus; the cell
        // carries no card data, so the message holds only the fixed text "share".
        sharecell_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Share msg = new Share(FrontEventBusIds.SHARE.getName(), "share");
                FrontEventBusManager.getInstance().post(msg);
            }
        });

        // The share icon has its own listener that posts the same Share event. Because a click is
        // consumed by the icon, taps on the icon itself do not reach the container listener.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Share msg = new Share(FrontEventBusIds.SHARE.getName(), "share");
                FrontEventBusManager.getInstance().post(msg);
            }
        });

        // Only the container is handed to the carousel, so it must hold every view configured
        // above.
        return sharecell_container;
    }
}
