/*
 * Base for horizontal modules of square image items. configure creates an empty SquareImageRowData
 * list and binds an adapter built on that same list, passing the card id and a content type
 * derived from moduleName. Subclasses then call setData, which appends rows to the shared list and
 * notifies the adapter.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.SquareImageItemsAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.SquareImageRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;

import java.util.ArrayList;

/**
 * Modulo horizontal de cuadrados con imagen y texto
 */

public abstract class SquareImageItemsHolder extends HorizontalListHolder {
    protected SquareImageItemsAdapter adapter;
    protected ArrayList<SquareImageRowData> data;

    public SquareImageItemsHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void configure(CardDetail data, Picasso pic, Context context,
                          CardDetailListener cardDetailListener, SectionListener sectionListener) {
        super.configure(data, pic, context, cardDetailListener, sectionListener);
        this.data = new ArrayList<SquareImageRowData>();
        //Fill data later
        adapter = new SquareImageItemsAdapter(context, this.data, cardDetailListener, data.getCardId(), FrontAnalyticsUtils.getContentType(moduleName));
        super.setAdapter(adapter);
    }

    /**
     * Must be called after configure, since both this.data and adapter are created there. Rows are
     * appended to any already present, not replaced.
     */
    protected void setData(ArrayList<SquareImageRowData> data, String sectionName) {
        this.data.addAll(data);
        adapter.notifyDataSetChanged();
    }
}
