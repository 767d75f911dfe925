/*
 * Full header module for movies, series and chapters, with its own movie-header layout and a
 * MovieHeaderHolder; it is shown when the card has any of those three containers and the header is
 * not compact, and MovieHeaderSmall is the module that requires a compact header.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.MovieHeaderHolder;
import es.sytenex.emdt.dive.touchvie_front.ui.views.Module;

/**
 * Module with data about a movie/chapter/serie
 */
public class MovieHeader extends Module {

    public MovieHeader() {
        setLayout(R.layout.module_movie_header);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup view = (ViewGroup) inflater.inflate(layout, parent, false);
        return new MovieHeaderHolder(view, this.getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail mCardDetail, boolean compactHeader) {
        Container c = null;

        // The order movie, serie, chapter only decides which container is kept in c; since c is
        // then only null-checked, any one of them is enough.
        if (mCardDetail.getContainer(TypeOfContainer.MOVIE.getName()) != null){
            c = mCardDetail.getContainer(TypeOfContainer.MOVIE.getName());
        }else if (mCardDetail.getContainer(TypeOfContainer.SERIE.getName()) != null){
            c = mCardDetail.getContainer(TypeOfContainer.SERIE.getName());
        }else if (mCardDetail.getContainer(TypeOfContainer.CHAPTER.getName()) != null){
            c = mCardDetail.getContainer(TypeOfContainer.CHAPTER.getName());
        }

        // For example, a serie card returns false when compactHeader is true and true when it is
        // false.
        return c != null  && !compactHeader;
    }
}
