/*
 * Base holder for card-detail modules in a RecyclerView. Each subclass stores its module name and
 * fills its views in configure from a CardDetail, using the image loader, the context and the
 * listeners passed in.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;

public abstract class ModuleHolder extends RecyclerView.ViewHolder {

    public String moduleName;

    public ModuleHolder(View itemView) {
        super(itemView);
    }

    public abstract void configure(CardDetail cardDetail, final Picasso picasso, Context context, final CardDetailListener cardDetailListener, SectionListener carousel);

}
