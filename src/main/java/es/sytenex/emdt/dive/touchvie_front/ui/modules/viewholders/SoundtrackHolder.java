/*
 * Turns the "tracklist" relation of a card detail into a vertical list of songs. Each non-null
 * MiniCard in the relation is copied into a SongData with its title, subtitle, card id and type.
 * The resulting list goes to a SoundtrackAdapter, which is installed through the parent's
 * setAdapter.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.containers.AwardsData;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.SoundtrackAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.SongData;

import java.util.ArrayList;

/**
 * Página para modulo Soundtrack de la ficha
 */

public class SoundtrackHolder extends VerticalListHolder {
    protected SoundtrackAdapter adapter;
    protected ArrayList<AwardsData> data;

    public SoundtrackHolder(final View itemView, String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
    }

    @Override
    public void configure(CardDetail data, Picasso pic, Context context,
                          CardDetailListener carddetailListener, SectionListener sectionListener) {
        // The module's header title view is hidden for this list.
        mTitle.setVisibility(View.GONE);

        this.data = new ArrayList<AwardsData>();

        // Without a "tracklist" relation no adapter is created or set.
        Relation rel = data.getRelation("tracklist");
        if (rel != null) {
            ArrayList<SongData> songs = new ArrayList<SongData>();
            for (MiniCard relData:((SingleRel)rel).getData()) {
                SongData songData = new SongData();
                // Null entries are skipped, so the song list can be shorter than the relation's
                // data array; e.g. an array of 5 with one null gives 4 songs.
                if (relData!=null) {
                    songData.setTitle(relData.getTitle());
                    songData.setSubtitle(relData.getSubtitle());
                    songData.setCardId(relData.getCardId());
                    songData.setType(relData.getType());
                    songs.add(songData);
                }
            }
            // A new adapter is built on each configure and replaces the one held in the field.
            adapter = new SoundtrackAdapter(context, songs, carddetailListener);
            super.setAdapter(adapter, true, null);
        }

    }
}
