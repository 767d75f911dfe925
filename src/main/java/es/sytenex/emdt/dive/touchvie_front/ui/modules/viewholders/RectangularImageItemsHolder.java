/*
 * Base for horizontal modules that show rectangular image rows. configure creates an empty row
 * list and a RectangularImageItemsAdapter bound to it, and installs that adapter; subclasses then
 * add rows with setData and may adjust spacing through setImageTextSpace.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.RectangularImageItemsAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.RectangularImageRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;

import java.util.ArrayList;

public abstract class RectangularImageItemsHolder extends HorizontalListHolder {

    /**
     * The same list instance is owned by the adapter, so it is changed in place rather than
     * replaced after configure.
     */
    protected ArrayList<RectangularImageRowData> data;

    /**
     * Null until configure runs; setData and setImageTextSpace depend on it.
     */
    protected RectangularImageItemsAdapter adapter;

    public RectangularImageItemsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, final Context context, final CardDetailListener cardDetailListener, SectionListener sectionListener) {
        super.configure(cardDetail, picasso, context, cardDetailListener, sectionListener);

        // A new list on every configure drops the rows of any previous bind before the new adapter
        // is created.
        data = new ArrayList<>();

        adapter = new RectangularImageItemsAdapter(context, data, cardDetail.getCardId(), FrontAnalyticsUtils.getContentType(moduleName));
        super.setAdapter(adapter);
    }

    /**
     * Rows are appended rather than replaced, e.g. two calls with 3 rows each leave 6 rows.
     * configure has to run first, or data and adapter are still null.
     */
    protected void setData(final ArrayList<RectangularImageRowData> dataList) {
        data.addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the flag straight to the current adapter, so it only affects the adapter created by
     * the latest configure.
     */
    protected void setImageTextSpace(boolean show) {
        adapter.setImageTextSpace(show);
    }
}
