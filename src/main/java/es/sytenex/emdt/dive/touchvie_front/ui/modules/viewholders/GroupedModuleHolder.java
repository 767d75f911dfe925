/*
 * Shows a horizontal list of mini cards for a card detail. configure builds a fresh empty list and
 * a GroupedModuleAdapter over it, then hands the adapter to the inherited list view. Subclasses
 * then fill it through setData, so configure must run before setData.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.GroupedModuleAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;

import java.util.ArrayList;

public class GroupedModuleHolder extends HorizontalListHolder {

    /**
     * The same list object is given to the adapter, so appending to it changes what the adapter
     * shows.
     */
    protected ArrayList<MiniCard> data;

    protected GroupedModuleAdapter adapter;

    public GroupedModuleHolder(final View itemView) {
        super(itemView);
    }

    public void configure(final CardDetail cardData, final Picasso picasso, final Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
        super.configure(cardData, picasso, context, cardDetailListener, sectionListener);
        data = new ArrayList<>();
        // moduleName is read here to pick the analytics content type, so subclasses set it in
        // their constructors before configure runs.
        adapter = new GroupedModuleAdapter(context, data, cardDetailListener, cardData.getCardId(), FrontAnalyticsUtils.getContentType(moduleName));
        super.setAdapter(adapter);
    }


    /**
     * Appends to the list and refreshes the adapter; because configure creates a new list on each
     * call, rows from an earlier binding are not kept.
     */
    protected void setData(ArrayList<MiniCard> list, String analyticsModuleName) {
        data.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
