/*
 * Builds the first feedback cell of the carousel, whose wording depends on whether the scene has
 * content. The isSceneEmpty flag is fixed by the constructor; getView picks one of two title and
 * subtitle string pairs from it, applies the Frontage bold and Lato fonts, and makes the whole
 * container post a FeedbackCard event on the front event bus when tapped. The card and
 * restInterface are not read.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.cells;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FeedbackCard;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

public class FeedBackFirstCell extends CarouselCell {

    /**
     * Set only through the constructor; true selects the _EMPTY pair of strings.
     */
    private boolean isSceneEmpty = false;

    /**
     * This is the only constructor, so every instance has to be created with the flag.
     */
    public FeedBackFirstCell(boolean isSceneEmpty) {
        this.isSceneEmpty = isSceneEmpty;
    }

    @Override
    public LinearLayout getView(Context context, SdkFrontInterface restInterface){
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mInflater.inflate(R.layout.feedback_first_cell, null);
        LinearLayout container = (LinearLayout)contentView.findViewById(R.id.llay_feedbackfirstcell_container);

        Typeface frontageBold = Utils.getFont(context, Utils.TypeFaces.FRONTAGE_BOLD);
        Typeface latoRegular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);

        TextView txtv_feedbackfirstcell_title = (TextView)contentView.findViewById(R.id.txtv_feedbackfirstcell_title);
        txtv_feedbackfirstcell_title.setTypeface(frontageBold);

        TextView txtv_feedbackfirstcell_subtitle = (TextView)contentView.findViewById(R.id.txtv_feedbackfirstcell_subtitle);
        txtv_feedbackfirstcell_subtitle.setTypeface(latoRegular);

        // true shows CAROUSEL_CELL_INFO_SCENE_EMPTY and CAROUSEL_CELL_INFO_BUTTON_EMPTY, false the
        // same keys without the suffix.
        if(isSceneEmpty){
            txtv_feedbackfirstcell_title.setText(context.getString(R.string.CAROUSEL_CELL_INFO_SCENE_EMPTY));
            txtv_feedbackfirstcell_subtitle.setText(context.getString(R.string.CAROUSEL_CELL_INFO_BUTTON_EMPTY));
        }else {
            txtv_feedbackfirstcell_title.setText(context.getString(R.string.CAROUSEL_CELL_INFO_SCENE));
            txtv_feedbackfirstcell_subtitle.setText(context.getString(R.string.CAROUSEL_CELL_INFO_BUTTON));
        }

        //Button
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackCard event = new FeedbackCard(FrontEventBusIds.OPEN_CARD.getName());
                FrontEventBusManager.getInstance().post(event);
            }
        });
        return container;
    }
}
