/*
 * Shows the card's music container as a vertical list of shop links through a MusicShopsAdapter.
 * The adapter also receives the listener, the card id, the analytics content type and the card's
 * title and subtitle. Unlike the other holders in this package, configure does not call the base
 * configure. It only hides the title and sets the adapter.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.backend.carddetail.containers.Link;
import es.sytenex.emdt.dive.backend.carddetail.containers.LinkData;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.MusicShopsAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;

import java.util.ArrayList;

public class MusicShopHolder extends VerticalListHolder {

    /**
     * Both fields are replaced on every configure that finds a music container; without one, they
     * keep their earlier values.
     */
    protected ArrayList<LinkData> data;
    protected MusicShopsAdapter adapter;

    public MusicShopHolder(View itemView, String module) {
        super(itemView);
        this.moduleName = module;
    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, final Context context, final CardDetailListener cardDetailListener, SectionListener sectionListener) {
        // No tiene título.
        mTitle.setVisibility(View.GONE);

        // Obtiene la data para el modulo
        Container container = cardDetail.getContainer(TypeOfContainer.MUSIC.getName());
        if (container == null)
            return;
        // The container must be a Link, or the cast throws ClassCastException.
        Link mList = (Link) container;

        data = new ArrayList<>();
        // The links are copied into a new list, so the adapter holds this holder's list rather
        // than the container's own collection.
        data.addAll(mList.getData());

        adapter = new MusicShopsAdapter(context, data, cardDetailListener, cardDetail.getCardId(), FrontAnalyticsUtils.getContentType(moduleName), cardDetail.getTitle(), cardDetail.getSubtitle());
        super.setAdapter(adapter, true, null);
    }

}
