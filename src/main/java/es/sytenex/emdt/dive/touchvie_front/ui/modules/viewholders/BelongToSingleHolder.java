/*
 * Fills a single-item module that shows the card the current one belongs to, using the card's
 * "is_chapter_of" relation. When that relation holds exactly one mini card, its thumbnail, title
 * and subtitle fill the inherited views. Tapping the container posts an OpenCard event on the
 * front event bus for that mini card. The parent configure runs first, then the section title is
 * set whether or not any data follows.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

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

/**
 * The type Belong to single holder.
 */
public class BelongToSingleHolder extends SingleModuleHolder {

    /**
     * Instantiates a new Belong to single holder.
     *
     * @param itemView   the item view
     * @param moduleName the module name
     */
    public BelongToSingleHolder(View itemView, String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
    }

    @Override
    public void configure(CardDetail cardData, Picasso mPicasso, Context context, CardDetailListener cardDetailListener, SectionListener listener) {
        super.configure(cardData, mPicasso, context, cardDetailListener, listener);

        mContainerTitle.setText(context.getResources().getString(R.string.CARD_MODULE_BELONG_TO));

        Relation source = cardData.getRelation("is_chapter_of");
        // The relation is cast to SingleRel, and getData() must not be null here, since its length
        // is read without a check. With zero or several entries only the section title is set, so
        // only an exact one-entry link is shown.
        if (source != null && ((SingleRel) source).getData().length == 1) {

            final MiniCard relData = ((SingleRel) source).getData()[0];

            if (relData != null) {

                // A thumbnail is loaded only when the image, its thumb URL and a non-empty URL
                // string are all present; otherwise the placeholder branch runs.
                if (relData.getImage() != null && relData.getImage().getThumb() != null && !relData.getImage().getThumb().isEmpty()) {
                    mPicasso.load(relData.getImage().getThumb())
                            .into(mImage);
                } else {
                    // The image view's layout params are changed in place to a square of the
                    // no-photo dimension on both sides before the placeholder drawable loads into
                    // it.
                    mImage.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
                    mImage.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
                    mPicasso.load(R.drawable.ico_nophoto_medium)
                            .into(mImage);
                }

                // A null title or subtitle hides its view with GONE, which also removes the space
                // that view would take in the layout.
                if (relData.getTitle() != null) {
                    mTitle.setText(relData.getTitle());
                } else {
                    mTitle.setVisibility(View.GONE);
                }

                if (relData.getSubtitle() != null) {
                    mSubtitle.setText(relData.getSubtitle());
                } else {
                    mSubtitle.setVisibility(View.GONE);
                }

                // relData is final so the anonymous listener can capture it. The click carries the
                // related card's id and type, not those of the current card.
                mContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The next card detail is opened with the related card's own type.
                        OpenCard event = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), relData.getCardId(), relData.getType());
                        FrontEventBusManager.getInstance().post(event);
                    }
                });
            }
        }
    }
}
