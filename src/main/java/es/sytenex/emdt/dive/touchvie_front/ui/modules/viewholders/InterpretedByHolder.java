/*
 * Shows who plays a character, using the played_by relation, whose entries each pair a from card
 * with a to card. Each entry becomes one square image row: the to card supplies the title, image,
 * id, type and content flag, and the from card's title becomes the subtitle. The title and see all
 * are recoloured. Rows are built and passed on only when the relation has more than one entry;
 * with ten or more rows, see all opens a list screen with every row.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRelData;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.ImageTextList;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.SquareImageRowData;

import java.util.ArrayList;

public class InterpretedByHolder extends SquareImageItemsHolder {

    public InterpretedByHolder(final View itemView, final String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
    }

    public void configure(final CardDetail cardData, final Picasso picasso, final Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {

        super.configure(cardData, picasso, context, cardDetailListener, sectionListener);
        mTitle.setText(context.getResources().getString(R.string.CARD_MODULE_PLAYED_BY));
        // The title and see all both use the same colour resource.
        mTitle.setTextColor(context.getResources().getColor(R.color.emdt_camel));
        mSeeAll.setText(context.getResources().getString(R.string.SEE_ALL_PLAYED_BY));
        mSeeAll.setTextColor(context.getResources().getColor(R.color.emdt_camel));

        ArrayList<SquareImageRowData> rows = new ArrayList<>();
        Relation relObj = cardData.getRelation("played_by");
        // A missing relation returns before any rows are built, so setData is not called.
        if (relObj == null)
            return;
        // At least two entries are needed. Example: one entry gives no rows and no setData call;
        // two entries give two rows with see all hidden.
        if (((DupleRel)relObj).getData().length > 1) {
            for (DupleRelData element : ((DupleRel) relObj).getData()) {
                SquareImageRowData row = new SquareImageRowData();
                // A missing from card or title gives a null subtitle; it is set explicitly so
                // every row has one.
                if (element.getFrom() != null && element.getFrom().getTitle() != null)
                    row.setSubtitle(element.getFrom().getTitle());
                else
                    row.setSubtitle(null);
                // When the to card is null, the row keeps only its subtitle; its id, type, title,
                // image and content flag are never set.
                if (element.getTo() != null) {
                    if (element.getTo().getTitle() != null)
                        row.setTitle(element.getTo().getTitle());
                    else
                        row.setTitle(null);
                    if (element.getTo().getImage() != null)
                        row.setImage(element.getTo().getImage());
                    else
                        row.setImage(null);
                    row.setCardId(element.getTo().getCardId());
                    row.setCardType(element.getTo().getType());
                    row.setHasContent(element.getTo().isHas_content());
                }
                rows.add(row);
            }

            // The cutoff is ten rows, as in the highlights module: nine rows hide see all, and ten
            // show it.
            if (rows.size() < 10) {
                mSeeAll.setVisibility(View.GONE);
            } else {
                final ArrayList<SquareImageRowData> fullList = rows;
                mSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // preparamos un nuevo fragment (imagetextlist)
                        ImageTextList fragment = new ImageTextList();
                        Bundle args = new Bundle();
                        args.putBoolean("IS_CAROUSEL", sectionListener.isCarousel());
                        args.putString("FROM_MODULE", "FROM_MODULE_INTERPRETED_BY");
                        args.putSerializable("ROW_DATA", fullList);
                        fragment.setArguments(args);
                        cardDetailListener.loadUpperFragment(fragment);
                    }
                });

            }
            // setData and the click handler share the same row list.
            super.setData(rows, "InterpretedBy");
        }
    }
}
