/*
 * Lists the songs of the "movie_songs" relation in a horizontal list, one two-text row per mini
 * card. The rows go to a MovieSoundtrackAdapter, which also gets the card id and the analytics
 * content type mapped from this module's name. With ten or more rows, the see-all link opens a
 * MovieSoundTrackList fragment holding the same rows; with fewer rows, the link is hidden.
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
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.MovieSoundTrackList;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.MovieSoundtrackAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.TwoTextRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;

import java.util.ArrayList;

public class MovieSoundtrackHolder extends HorizontalListHolder {

    public MovieSoundtrackHolder(View itemView, String module) {
        super(itemView);
        this.moduleName = module;
    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, final Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
        super.configure(cardDetail, picasso, context, cardDetailListener, sectionListener);

        // Edita el titulo del apartado
        mTitle.setText(context.getResources().getString(R.string.CARD_MODULE_TITLE_SOUNDTRACK));
        mSeeAll.setText(context.getResources().getString(R.string.SEE_ALL_SOUNDTRACK));

        // Declared final so the see-all listener can serialize this same list when it is clicked.
        final ArrayList<TwoTextRowData> rows = new ArrayList<>();
        MovieSoundtrackAdapter adapter;

        // Obtiene la data para el modulo
        Relation rel = cardDetail.getRelation("movie_songs");
        // Without the relation, no adapter is set and the see-all link keeps whatever state the
        // base configure gave it.
        if (rel == null)
            return;
        // The relation must be a SingleRel. A null mini card still adds a row with every field
        // left at its default, so the row count equals the array length; three entries with one
        // null give three rows.
        for (MiniCard data : ((SingleRel) rel).getData()) {
            // Solo rellena la fila si el MiniCard no es nulo
            TwoTextRowData dataMovieSoundtrack = new TwoTextRowData();
            if (data != null) {
                dataMovieSoundtrack.setCardId(data.getCardId());
                dataMovieSoundtrack.setText(data.getTitle());
                dataMovieSoundtrack.setSubtitle(data.getSubtitle());
                dataMovieSoundtrack.setCardType(data.getType());
                dataMovieSoundtrack.setHasContent(data.isHas_content());
            }
            rows.add(dataMovieSoundtrack);
        }
        // 9 rows hide the link; 10 or more make a click open the full soundtrack list.
        if (rows.size() < 10) {
            // Esconde el see all
            mSeeAll.setVisibility(View.GONE);
        } else {
            // Programa el see all
            mSeeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MovieSoundTrackList fragment = new MovieSoundTrackList();
                    Bundle arguments = new Bundle();
                    arguments.putBoolean("IS_CAROUSEL", sectionListener.isCarousel());
                    arguments.putSerializable("ROW_DATA", rows);

                    fragment.setArguments(arguments);

                    cardDetailListener.loadUpperFragment(fragment);

                }
            });
        }
        // moduleName comes from the constructor and is mapped to an analytics content type for the
        // adapter.
        adapter = new MovieSoundtrackAdapter(context, rows, cardDetail.getCardId(), FrontAnalyticsUtils.getContentType(moduleName));

        mList.setAdapter(adapter);
    }


}
