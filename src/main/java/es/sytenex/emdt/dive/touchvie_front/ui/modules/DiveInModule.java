/*
 * Module with its own divein layout that appears only on a full, non-compact header for a movie or
 * chapter whose first catalog entry belongs to one fixed serie id and is synchronizable. validate
 * picks the container in the order movie, then serie, then chapter, and a card that has a serie
 * container but no movie container is ruled out.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.containers.Catalog;
import es.sytenex.emdt.dive.backend.carddetail.containers.CatalogData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.DiveInHolder;
import es.sytenex.emdt.dive.touchvie_front.ui.views.Module;

/**
 * Module shown for synchronizable content of a specific serie
 */
public class DiveInModule extends Module {

    public DiveInModule() {
        setLayout(R.layout.module_divein);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup view = (ViewGroup) inflater.inflate(layout, parent, false);
        return new DiveInHolder(view, this.getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail mCardDetail, boolean compactHeader) {
        if (compactHeader) { return false; }

        Catalog c = null;
        // Movie wins over chapter, so a card with both is judged on its movie catalog; each cast
        // assumes the container is a Catalog and throws ClassCastException otherwise.
        if (mCardDetail.getContainer(TypeOfContainer.MOVIE.getName()) != null){
            c = (Catalog) mCardDetail.getContainer(TypeOfContainer.MOVIE.getName());
        }else if (mCardDetail.getContainer(TypeOfContainer.SERIE.getName()) != null){

            return false;

        }else if (mCardDetail.getContainer(TypeOfContainer.CHAPTER.getName()) != null){
            c = (Catalog) mCardDetail.getContainer(TypeOfContainer.CHAPTER.getName());
        }

        if (c == null){
            return false;
        }

        // The checks below run only when data has an element; a catalog whose data is null or
        // empty falls through to true.
        if (c.getData() != null && c.getData().size() >= 1){
            CatalogData data = (CatalogData) c.getData().get(0);
            if (data == null){
                return false;
            }else if (!"0ce73f6d-6616-38e3-ba22-21009c91ba81".equals(((CatalogData) c.getData().get(0)).getSerieId())){
                return false;
            }else if (data.getSync() == null || !data.getSync().isSynchronizable()){
                return false;
            }
        }
        return true;
    }
}
