/*
 * Shows a sentence built from the card's "worn_by" relation, in which the two named cards are
 * tappable links. The relation is read as a DupleRel with exactly one entry, and the titles of its
 * from and to cards fill the CARD_MODULE_CARRY string. The whole sentence gets the Lato Regular
 * typeface. Each non-empty name with a card id and type gets a ClickableItem span plus a colour
 * span. Tapping a span posts an OpenCard event on the front event bus, and LinkMovementMethod
 * makes the spans respond to taps.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRelData;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CustomTypefaceSpan;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

/**
 * The type Carry holder.
 */
public class CarryHolder extends ModuleHolder {


    /**
     * The Text.
     */
    protected TextView mText;

    /**
     * Instantiates a new Carry holder.
     *
     * @param itemView   the item view
     * @param moduleName the module name
     */
    public CarryHolder(View itemView, String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
        // The text view is looked up once here and reused on every configure call.
        mText = (TextView) itemView.findViewById(R.id.txtv_carry_text);
    }

    @Override
    public void configure(CardDetail cardData, Picasso picasso, final Context context, CardDetailListener cardDetailListener, SectionListener listener) {
        Relation source = cardData.getRelation("worn_by");
        if (source != null) {

            Typeface font = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);
            if (((DupleRel) source).getData() != null) {

                // Only a single-entry relation is shown; otherwise the text view keeps whatever it
                // held before.
                if (((DupleRel) source).getData().length == 1) {

                    DupleRelData relData = ((DupleRel) source).getData()[0];

                    // Names default to empty strings, so the format string can be filled even when
                    // a side or its title is missing.
                    String nombre1 = "";
                    String nombre2 = "";

                    if (relData.getFrom() != null && relData.getFrom().getTitle() != null) {
                        nombre1 = relData.getFrom().getTitle();
                    }
                    if (relData.getTo() != null && relData.getTo().getTitle() != null) {
                        nombre2 = relData.getTo().getTitle();
                    }
                    // The to-card title is the first format argument and the from-card title the
                    // second, so their order in the sentence depends on the string resource.
                    SpannableString sp = new SpannableString(context.getResources().getString(R.string.CARD_MODULE_CARRY, nombre2, nombre1));
                    sp.setSpan(new CustomTypefaceSpan(font), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Each link covers the first occurrence of the name in the formatted text; for
                    // example, "Ann" found at index 5 gets spans from 5 to 8. A non-empty nombre1
                    // implies getFrom() is non-null, since nombre1 is only set when it is.
                    if (nombre1.length() != 0 && relData.getFrom().getCardId() != null && relData.getFrom().getType() != null) {
                        sp.setSpan(new ClickableItem(relData.getFrom().getCardId(), relData.getFrom().getType()), sp.toString().indexOf(nombre1), sp.toString().indexOf(nombre1) + nombre1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new ForegroundColorSpan(Utils.getColor(context, R.color.emdt_earth)), sp.toString().indexOf(nombre1), sp.toString().indexOf(nombre1) + nombre1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (nombre2.length() != 0 && relData.getTo().getCardId() != null && relData.getTo().getType() != null) {
                        sp.setSpan(new ClickableItem(relData.getTo().getCardId(), relData.getTo().getType()), sp.toString().indexOf(nombre2), sp.toString().indexOf(nombre2) + nombre2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new ForegroundColorSpan(Utils.getColor(context, R.color.emdt_earth)), sp.toString().indexOf(nombre2), sp.toString().indexOf(nombre2) + nombre2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    mText.setText(sp);

                    // Without this movement method, taps never reach a ClickableSpan's onClick.
                    mText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
    }

    /**
     * Span that holds the target card's id and type and opens that card when tapped.
     */
    private class ClickableItem extends ClickableSpan {

        String cardId;
        String type;

        /**
         * Instantiates a new Clickable item.
         *
         * @param cardId the card id
         * @param type   the card type
         */
        public ClickableItem(String cardId, String type) {
            this.cardId = cardId;
            this.type = type;
        }

        @Override
        public void onClick(View textView) {
            OpenCard event = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), cardId, type);
            FrontEventBusManager.getInstance().post(event);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Underlining is turned off here, while the link colour comes from the separate
            // ForegroundColorSpan.
            ds.setUnderlineText(false);
        }

    }
}
