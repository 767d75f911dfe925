package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.backend.carddetail.containers.Link;
import es.sytenex.emdt.dive.backend.carddetail.containers.LinkData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.VideoHolder;

/**
 * Module shown for a card whose detail carries a video container; the layout is fixed at
 * construction, so getViewHolder always inflates module_video.
 */
public class VideoModule extends es.sytenex.emdt.dive.touchvie_front.ui.views.Module {


    public VideoModule() {
        this.setLayout(R.layout.module_video);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);
        VideoHolder vh = new VideoHolder(v, this.getClass().getSimpleName());
        return vh;
    }

    /**
     * Validación de VideoModule.
     * VideoModule se valida si, como mínimo, tiene una URL a un vídeo.
     *
     * @param detail Detalle de la WS de la Card a validar.
     * @param isTablet devuelve true si es tablet el device.
     */
    @Override
    public boolean validate(CardDetail detail, boolean isTablet) {

        Container container = detail.getContainer(TypeOfContainer.VIDEO.getName());

        // Only the first entry of the container data is checked, and the container is assumed to
        // be a Link whose entries are LinkData; an empty data list returns false.
        if(container != null && !((Link)container).getData().isEmpty()
                && ((LinkData) ((Link)container).getData().get(0)).getUrl() != null){
            return true;
        }

        return false;
    }
}
