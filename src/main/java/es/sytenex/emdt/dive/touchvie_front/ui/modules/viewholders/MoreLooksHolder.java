/*
 * Builds square image rows from the "other_looks" relation and hands them to the base class under
 * the tag "MoreLooks". Each mini card's image, title, subtitle, id, type and content flag are
 * copied into one row. With ten or more rows, the see-all link opens an ImageTextList fragment
 * that carries the full row list; with fewer rows, the link is hidden.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.ImageTextList;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.SquareImageRowData;

import java.util.ArrayList;

public class MoreLooksHolder extends SquareImageItemsHolder {

    public MoreLooksHolder(View itemView, String module) {
        super(itemView);
        this.moduleName = module;

    }

    @Override
    public void configure(final CardDetail cardDetail, Picasso picasso, final Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
        super.configure(cardDetail, picasso, context, cardDetailListener, sectionListener);

        // Edita el titulo del apartado
        mTitle.setText(context.getResources().getString(R.string.more_look_like_this));
        mSeeAll.setText(context.getResources().getString(R.string.SEE_ALL_MORE_LOOKS));


        // Obtiene la data para el modulo
        final ArrayList<SquareImageRowData> rows;
        // A missing relation returns before setData, so the base class's own setup stays in place.
        Relation rel = cardDetail.getRelation("other_looks");
        if (rel == null)
            return;
        rows = new ArrayList<>();
        // The relation must be a SingleRel. Every element is dereferenced, so the data array is
        // expected to hold no null entries.
        for (MiniCard playlist : ((SingleRel) rel).getData()) {

            SquareImageRowData row = new SquareImageRowData();
            row.setImage(playlist.getImage());
            row.setTitle(playlist.getTitle());
            row.setSubtitle(playlist.getSubtitle());
            row.setCardId(playlist.getCardId());
            row.setCardType(playlist.getType());
            row.setHasContent(playlist.isHas_content());


            rows.add(row);
        }
        // Ten is the threshold: 9 rows hide the link, while 10 rows wire it to open the full list.
        if (rows.size() < 10) {
            // Esconde el see all
            mSeeAll.setVisibility(View.GONE);
        } else {
            // Programa el see all
            mSeeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageTextList fragment = new ImageTextList();
                    Bundle arguments = new Bundle();
                    // The arguments tell the fragment whether the section is a carousel and which
                    // module opened it. rows is final, so the click serializes the same list that
                    // is given to setData.
                    arguments.putBoolean("IS_CAROUSEL", sectionListener.isCarousel());
                    arguments.putString("FROM_MODULE", "FROM_MODULE_MORE_LOOKS");
                    arguments.putSerializable("ROW_DATA", rows);

                    fragment.setArguments(arguments);

                    cardDetailListener.loadUpperFragment(fragment);
                }
            });
        }
        super.setData(rows, "MoreLooks");
    }


}
