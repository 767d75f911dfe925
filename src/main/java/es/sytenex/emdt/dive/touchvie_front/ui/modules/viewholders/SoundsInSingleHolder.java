/*
 * Fills a single-item module of a card detail with the one card found under the "sounds_in"
 * relation. After the parent's configure has run, the header gets a localized title. The
 * relation's only entry then supplies a thumbnail loaded through Picasso, a title and a subtitle.
 * A tap on the container posts an OpenCard event for that card on the front event bus.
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
 * Página para modulo Soundtrack de la ficha (Single)
 */

public class SoundsInSingleHolder extends SingleModuleHolder {
    public SoundsInSingleHolder(final View itemView, String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
    }

    @Override
    public void configure(CardDetail data, Picasso pic, final Context context,
                          final CardDetailListener carddetailListener, SectionListener sectionListener) {
        // Parent setup runs first, so the header title and content set below are applied after
        // whatever it does.
        super.configure(data, pic, context, carddetailListener, sectionListener);
        mContainerTitle.setText(context.getResources().getString(R.string.CARD_MODULE_SOUNDS_IN));
        Relation rel = data.getRelation("sounds_in");
        // Content is shown only when the relation exists and holds exactly one entry; with no
        // relation, zero entries or two or more, the views stay as the parent left them.
        if (rel != null && ((SingleRel)rel).getData().length==1) {
            final MiniCard relData = ((SingleRel)rel).getData()[0];
            if (relData!=null) {
                // A thumbnail is loaded only when the image, its thumb and a non-empty thumb
                // string all exist; otherwise the view is resized to the no-photo dimension in
                // both axes and the placeholder drawable is loaded.
                if (relData.getImage()!=null&& relData.getImage().getThumb()!=null && !relData.getImage().getThumb().isEmpty())
                    pic.load(relData.getImage().getThumb()).into(mImage);
                else {
                    mImage.getLayoutParams().height = (int)context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
                    mImage.getLayoutParams().width = (int)context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
                    pic.load(R.drawable.ico_nophoto_medium).into(mImage);
                }
                // A missing title or subtitle hides that view instead of leaving it with empty
                // text.
                if (relData.getTitle()!=null)
                    mTitle.setText(relData.getTitle());
                else
                    mTitle.setVisibility(View.GONE);
                if (relData.getSubtitle()!=null)
                    mSubtitle.setText(relData.getSubtitle());
                else
                    mSubtitle.setVisibility(View.GONE);

                mContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // relData is captured as final, so the tap opens the card bound in this
                        // configure call, identified by its card id and type.
                        OpenCard open = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), relData.getCardId(),relData.getType());
                        FrontEventBusManager.getInstance().post(open);
                    }
                });
            }
        }
    }

}
