/*
 * Abstract base for vertical list modules. The constructor finds the container and the
 * LinearListLayout. configure only clears the container's padding. setData wraps any row list in a
 * stock single-line ArrayAdapter and hands it to the list along with the separator options.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.views.LinearListLayout;

import java.util.ArrayList;

/**
 * Base for vertical list modules drawn edge to edge: the list container gets no padding.
 */
public abstract class NoPaddingListHolder extends ModuleHolder {

    protected View mContainer;
    protected LinearListLayout mList;

    public NoPaddingListHolder(View itemView) {
        super(itemView);
        mContainer = itemView.findViewById(R.id.lay_container);
        mList = (LinearListLayout) itemView.findViewById(R.id.lllay_list_list);
    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, Context context, CardDetailListener cardDetailListener, SectionListener sectionListener) {
        // The base configure is not called here. A subclass that overrides configure keeps the
        // zero padding only if it calls this method.
        mContainer.setPadding(0, 0, 0, 0);
    }

    /**
     * Shows the rows as plain text lines (their toString()).
     */
    protected void setData(ArrayList<?> rows, boolean hasSeparator, View separator, Context context) {
        // android.R.layout.simple_list_item_1 gives one text line per row. hasSeparator and
        // separator go to LinearListLayout.setList unchanged.
        mList.setList(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows), hasSeparator, separator);
    }
}
