/*
 * Fills a single-item module from the card's "played_by" relation, and only when that relation
 * holds exactly one pair. The pair's "from" side gives the subtitle. Its "to" side gives the
 * title, the image and the card that opens on click. The base configure runs first, so this method
 * overwrites the shared views the base class has set up. Each early return leaves the rest of the
 * views as the base class left them.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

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
import es.sytenex.emdt.dive.touchvie_front.ui.utils.CropSquareTransformation2;

public class InterpretedBySingleHolder extends SingleModuleHolder {

    public InterpretedBySingleHolder(View itemView, String module) {
        super(itemView);
        this.moduleName = module;
    }

    @Override
    public void configure(CardDetail cardDetail, final Picasso picasso, Context context, final CardDetailListener cardDetailListener, SectionListener carousel) {
        super.configure(cardDetail, picasso, context, cardDetailListener, carousel);

        // Edita el titulo del apartado
        mContainerTitle.setText(context.getResources().getString(R.string.CARD_MODULE_PLAYED_BY));


        // Obtiene la data para el modulo
        Relation rel = cardDetail.getRelation("played_by");
        // A card without this relation keeps the module exactly as the base configure left it.
        if (rel == null)
            return;
        // Solo se muestra cuando hay exactamente un elemento
        final DupleRelData data;
        // The relation must be a DupleRel, or the cast throws ClassCastException. An empty array
        // returns here, and so does one with two or more pairs (length 2, for example), so a
        // performer is shown only for length 1.
        if (((DupleRel) rel).getData().length == 1) {
            data = ((DupleRel) rel).getData()[0];
        } else {
            return;
        }
        if (data == null)
            return;
        // A missing "from" side or a missing title hides the subtitle rather than leaving an empty
        // line. Visibility is set in both branches because RecyclerView holders are reused for
        // other rows.
        if (data.getFrom() == null || data.getFrom().getTitle() == null) {
            mSubtitle.setVisibility(View.GONE);
        } else {
            mSubtitle.setText(data.getFrom().getTitle());
            mSubtitle.setVisibility(View.VISIBLE);
        }
        // Without a "to" side there is no title, image or click target, so setup stops before any
        // of them is touched.
        if (data.getTo() == null)
            return;
        if (data.getTo().getTitle() == null) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(data.getTo().getTitle());
        }
        // Ajusta el tamaño de la imagen
        if (data.getTo().getImage()== null || data.getTo().getImage().getThumb() == null || data.getTo().getImage().getThumb().isEmpty()){
            mImage.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
            mImage.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
            picasso.load(R.drawable.ico_nophoto_medium).into(mImage);
        } else {
            // These layout sizes are the ones the crop below later reads back as the measured
            // width and height.
            mImage.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.smodule_image_size);
            mImage.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.smodule_image_size);
            // Ajustamos la imagen a la medida requerida según anchor points.
            mImage.post(new Runnable() {
                @Override
                public void run() {
                    picasso
                            .load(data.getTo().getImage().getThumb())
                            .transform(new CropSquareTransformation2(
                                            mImage.getMeasuredWidth(), mImage.getMeasuredHeight(),
                                            data.getTo().getImage().getAnchorX(), data.getTo().getImage().getAnchorY()))
                            .into(mImage);
                }
            });
        }

        // The click posts an OpenCard event on the shared event bus with the "to" card's id and
        // type. data is final so that both anonymous classes can capture it.
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenCard message = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), data.getTo().getCardId(), data.getTo().getType());
                FrontEventBusManager.getInstance().post(message);
            }
        });
    }


}
