/*
 * Sets up a list module backed by a new MovieListAdapter; apart from the base configure, it reads
 * nothing from the card detail.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.MovieListAdapter;

public class MovieListHolder extends NoPaddingListHolder {

    public MovieListHolder(View itemView, String module) {
        super(itemView);
        this.moduleName = module;
    }

    @Override
    public void configure(CardDetail cardDetails, Picasso picasso, Context context, CardDetailListener cardDetailListener, SectionListener sectionListener) {

        super.configure(cardDetails, picasso, context, cardDetailListener, sectionListener);

        MovieListAdapter adapter = new MovieListAdapter();
        // A fresh adapter is built on each configure, so a reused holder never keeps the adapter
        // from its previous binding.
        mList.setList(adapter, true, null);
    }
}
