/*
 * Base for modules shown as a titled horizontal list. The constructor looks up the title, see-all,
 * list and container views; configure sets their padding, fonts and a horizontal layout manager;
 * subclasses attach their own adapter through setAdapter. configure sets no adapter itself, so the
 * list shows nothing until a subclass calls setAdapter.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

public abstract class HorizontalListHolder extends ModuleHolder {

    protected TextView mTitle;
    protected TextView mSeeAll;
    protected RecyclerView mList;
    protected LinearLayout mContainer;

    public HorizontalListHolder(final View itemView) {
        super(itemView);
        mTitle = (TextView) itemView.findViewById(R.id.txtv_seeall_title);
        mSeeAll = (TextView) itemView.findViewById(R.id.txtv_seeall_button);
        mList = (RecyclerView) itemView.findViewById(R.id.rv_carousel_list);
        mContainer = (LinearLayout) itemView.findViewById(R.id.rel_container);
    }

    public void configure(final CardDetail cardData, final Picasso picasso, final Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {

        // Dimension resources come back as float pixels, and the int cast drops the fraction. The
        // container gets padding only at the top and bottom.
        mContainer.setPadding(0, (int) context.getResources().getDimension(R.dimen.module_padding), 0, (int) context.getResources().getDimension(R.dimen.module_padding));
        mTitle.setPadding((int) context.getResources().getDimension(R.dimen.module_padding), 0, 0, 0);
        // The list uses its own left padding dimension, separate from the title's, and see all
        // gets right padding only.
        mList.setPadding((int) context.getResources().getDimension(R.dimen.module_padding_recyclerview), 0, 0, 0);
        mSeeAll.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.module_padding), 0);
        // Change font type
        mTitle.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
        mSeeAll.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
        // Each configure call replaces the list's layout manager with a new horizontal,
        // non-reversed one.
        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mList.setLayoutManager(HorizontalLayout);
    }

    protected void setAdapter(RecyclerView.Adapter adapter) {
        mList.setAdapter(adapter);
    }
}
