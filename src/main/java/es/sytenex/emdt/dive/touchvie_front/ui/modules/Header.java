/*
 * Title module with its own header layout, bound by a HeaderHolder; it is shown whenever the card
 * has a non-null title, whatever the value of compactHeader.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.HeaderHolder;
import es.sytenex.emdt.dive.touchvie_front.ui.views.Module;

/**
 * Module showing the title of the card
 */
public class Header extends Module {

    public Header() {
        setLayout(R.layout.module_header);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup view = (ViewGroup) inflater.inflate(layout, parent, false);
        return new HeaderHolder(view, this.getClass().getSimpleName());
    }

    @Override
    public boolean validate(CardDetail mCardDetail, boolean compactHeader) {
        // An empty title string is still non-null, so it still shows the module; on a titled card
        // this passes with both the full and the compact header.
        return mCardDetail.getTitle() != null;

    }
}
