/*
 * Compact header module with its own small header layout, bound by a MovieHeaderSmallHolder, and
 * shown only when compactHeader is true and the card has a non-null title.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.MovieHeaderSmallHolder;
import es.sytenex.emdt.dive.touchvie_front.ui.views.Module;

/**
 * Small header module, shown when a compact header is requested
 */
public class MovieHeaderSmall extends Module {

    public MovieHeaderSmall(){
        setLayout(R.layout.module_movie_header_small);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup view = (ViewGroup) inflater.inflate(layout, parent, false);
        return new MovieHeaderSmallHolder(view, this.getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail mCardDetail, boolean compactHeader) {
        // Unlike MovieHeader, this needs no movie, serie or chapter container, so any titled card
        // gets this header in compact mode.
        return mCardDetail.getTitle() != null && compactHeader;

    }
}
