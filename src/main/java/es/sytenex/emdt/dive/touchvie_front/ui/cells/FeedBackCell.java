/*
 * Builds the feedback cell: it inflates feedback_cell, sets Frontage bold on the main text and
 * Lato regular on the suggestion line, and makes the lly_feedback_text area post a FeedbackCard
 * event on the front event bus when tapped. Neither the card nor restInterface is used.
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

public class FeedBackCell extends CarouselCell {

    @Override
    public LinearLayout getView(Context context, SdkFrontInterface restInterface){
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mInflater.inflate(R.layout.feedback_cell, null);
        LinearLayout container = (LinearLayout)contentView.findViewById(R.id.llay_feedbackcell_container);

        Typeface frontageBold = Utils.getFont(context, Utils.TypeFaces.FRONTAGE_BOLD);
        Typeface latoRegular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);

        LinearLayout feedback_text = (LinearLayout)contentView.findViewById(R.id.lly_feedback_text);
        // Only this text area gets a listener; a tap elsewhere in the container does nothing here.
        feedback_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event is built from the OPEN_CARD id name alone, the same name the OpenCard
                // events use, with no card id or type attached.
                FeedbackCard event = new FeedbackCard(FrontEventBusIds.OPEN_CARD.getName());
                FrontEventBusManager.getInstance().post(event);
            }
        });

        TextView feedback_main_text = (TextView)contentView.findViewById(R.id.txtv_feedback_maintext);
        feedback_main_text.setTypeface(frontageBold);

        TextView make_suggestion = (TextView)contentView.findViewById(R.id.txtv_make_suggestion);
        make_suggestion.setTypeface(latoRegular);

        return container;
    }
}
