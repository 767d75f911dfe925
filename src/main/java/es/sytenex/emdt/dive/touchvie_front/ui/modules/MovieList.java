package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.MovieListHolder;

public class MovieList extends VerticalListModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The holder gets the inflated layout and this class's simple name, so each subclass
        // reports its own name.
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        return new MovieListHolder(v, getClass().getSimpleName());
    }

    /**
     * Always valid, online or offline, with no check of the card's content.
     */
    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {return true;}
}
