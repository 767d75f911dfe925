/*
 * Shows the single card linked to the shown card through "appears_in" as one large item with an
 * image, a title, a subtitle and a tap action. Content is bound only when the relation holds
 * exactly one entry and that entry is non-null. Otherwise only the container title and its colour
 * are set on top of what the parent configured.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;

public class AppearsInSingleHolder extends SingleModuleHolder {

    public AppearsInSingleHolder(View container, String moduleName) {
        super(container);
        this.moduleName = moduleName;
    }

    @Override
    public void configure(final CardDetail cardData, Picasso picasso, final Context context, final CardDetailListener cardDetailListener, SectionListener sectionListener) {

        super.configure(cardData, picasso, context, cardDetailListener, sectionListener);
        mContainerTitle.setText(context.getResources().getString(R.string.CARD_MODULE_TITLE_APPEARS_IN));
        mContainerTitle.setTextColor(context.getResources().getColor(R.color.emdt_earth));
        Relation rel = cardData.getRelation("appears_in");
        // The && stops before the cast when the relation is absent. The cast assumes a SingleRel,
        // and an array of any length other than one leaves the item unbound.
        if (rel!= null && ((SingleRel)rel).getData().length == 1) {
            // Final, so the click listener can capture it.
            final MiniCard relData = ((SingleRel)rel).getData()[0];
            if (relData != null) {
                mImage.setAdjustViewBounds(true);
                // The image keeps its aspect ratio and is aligned to the start of the view.
                mImage.setScaleType(ImageView.ScaleType.FIT_START);
                // A null or empty thumbnail counts as missing and falls back to the placeholder
                // drawable.
                if (relData.getImage() != null && relData.getImage().getThumb() != null && !relData.getImage().getThumb().isEmpty()) {
                    picasso.load(relData.getImage().getThumb()).into(mImage);
                }
                else{
                    // The view is resized in place to the square no-photo size; getDimension
                    // returns pixels as a float, which the cast truncates.
                    mImage.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
                    mImage.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
                    picasso.load(R.drawable.ico_nophoto_medium).into(mImage);
                }
                if (relData.getTitle() != null) {
                    mTitle.setText(relData.getTitle());
                }
                else{
                    // Views are only ever hidden here; nothing in this method makes them visible
                    // again.
                    mTitle.setVisibility(View.GONE);
                }
                if (relData.getSubtitle() != null) {
                    // A non-null subtitle is shown; only a null subtitle hides the
                    // view.
                    mSubtitle.setText(relData.getSubtitle());
                }
                else{
                    mSubtitle.setVisibility(View.GONE);
                }
                mContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the card goes through the event bus, with the related card's
                        // type.
                        OpenCard event = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), relData.getCardId(), relData.getType());
                        FrontEventBusManager.getInstance().post(event);
                    }
                });
            }
        }
    }
}
