/*
 * Shows the single card a song is part of, used when the song's "is_part_of" relation holds
 * exactly one minicard. configure writes that card's thumbnail, title and subtitle into the
 * inherited views. It makes the container post an OpenCard event on the front event bus, leaving
 * navigation to whatever listens for it.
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
 * ViewHolder to show the module with the single card a song belongs to.
 *
 */
public class SongBelongToSingleHolder extends SingleModuleHolder {

    public SongBelongToSingleHolder(View view, String moduleName) {
        super(view);
        this.moduleName = moduleName;
    }

	@Override
	public void configure(final CardDetail cardData, final Picasso picasso, final Context context,
			  final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
        super.configure(cardData, picasso, context, cardDetailListener, sectionListener);
        // Set the text for the title of the module.
        mContainerTitle.setText(context.getResources().getString(R.string.CARD_MODULE_BELONG_TO));
        final Relation r = cardData.getRelation("is_part_of");
        // The relation is cast to SingleRel and must hold exactly one minicard. Any other count,
        // or a null minicard in that slot, leaves the views with only the module title set.
        if (r != null && ((SingleRel)r).getData().length == 1) {
            final MiniCard result = ((SingleRel)r).getData()[0];
            if (result != null) {
                // Set the image to the image view. 
                if (result.getImage() != null && result.getImage().getThumb() != null && !result.getImage().getThumb().isEmpty()) {
                    picasso.load(result.getImage().getThumb()).into(mImage);
                } else {
                    mImage.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
                    mImage.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
                    picasso.load(R.drawable.ico_nophoto_medium).into(mImage);
                }
                // Set the name of the item to the screen.
                if (result.getTitle() != null) {
                    mTitle.setText(result.getTitle());
                } else {
                    // A null title hides the view rather than showing empty text; the subtitle
                    // below follows the same rule.
                    mTitle.setVisibility(View.GONE);
                }
                // Set the subtitle of the item to the screen.
                if (result.getSubtitle() != null) {
                    mSubtitle.setText(result.getSubtitle());
                } else {
                    mSubtitle.setVisibility(View.GONE);
                }
                // Set the listener to open the card.
                mContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click posts an event carrying the card's id and type under the
                        // OPEN_CARD name; result is final so the listener can capture it.
                        final OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), result.getCardId(), result.getType());
                        FrontEventBusManager.getInstance().post(openCard);
                    }
                });
            }
        }
	}

}
