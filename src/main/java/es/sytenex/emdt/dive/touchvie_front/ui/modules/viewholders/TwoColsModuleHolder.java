/*
 * Base for vertical modules of two-column text rows. configure hides the title view and installs a
 * TwoColsModuleAdapter over an empty row list. Subclasses later call setData, which sets the
 * adapter's module title, appends rows to that same list and asks the parent to refresh.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.TwoColsModuleAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.TwoTextRowData;

import java.util.ArrayList;

/**
 * ViewHolder para fichas con dos columnas
 */

public abstract class TwoColsModuleHolder extends VerticalListHolder {
    protected TwoColsModuleAdapter adapter;
    protected ArrayList<TwoTextRowData> data;

    public TwoColsModuleHolder(final View itemView) {
        super(itemView);

    }

    @Override
    public void configure(CardDetail data, Picasso pic, Context context,
                          CardDetailListener carddetailListener, SectionListener sectionListener) {
        mTitle.setVisibility(View.GONE);
        this.data = new ArrayList<TwoTextRowData>();
        // The adapter is built on this.data, so rows added in setData show after the refresh
        // without a new adapter.
        adapter = new TwoColsModuleAdapter(context, this.data, carddetailListener);
        super.setAdapter(adapter, true, null);
    }

    /**
     * Must follow configure, which creates adapter and this.data; rows are appended to any already
     * present.
     */
    protected void setData(ArrayList<TwoTextRowData> data, final Context context, String sectionName, String title, CardDetailListener cardDetailListener) {
        adapter.setModuleTitle(title);
        this.data.addAll(data);
        super.notifyDataSetChanged(true, null, context);
    }
}
