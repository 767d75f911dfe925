/*
 * Abstract base for module holders that show a title, a container, a vertical LinearListLayout and
 * a see-more image. The constructor looks up those four views in itemView once. Subclasses then
 * drive the list through setAdapter and notifyDataSetChanged, which both forward to the
 * LinearListLayout.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.views.LinearListLayout;

public abstract class VerticalListHolder extends ModuleHolder {

	protected TextView mTitle;

	protected LinearLayout mContainer;

	protected LinearListLayout mList;

	protected ImageView mSeeMoreBtn;

	public VerticalListHolder(View itemView) {
		super(itemView);

		mTitle = (TextView) itemView.findViewById(R.id.txtv_title);
		mContainer = (LinearLayout) itemView.findViewById(R.id.lay_container);
		mList = (LinearListLayout) itemView.findViewById(R.id.lllay_list_list);
		mSeeMoreBtn = (ImageView) itemView.findViewById(R.id.imgv_see_more);

	}

	/**
	 * Forwards the adapter, divisor flag and last-row view unchanged to mList.setList.
	 */
	protected void setAdapter(BaseAdapter adapter, boolean hasDivisors, View lastRowView) {
		mList.setList(adapter, hasDivisors, lastRowView);
	}

	protected void notifyDataSetChanged(boolean hasDivisors, View lastRowView, Context context) {
		mList.notifyDataSetChanged(hasDivisors, lastRowView, context);
	}

}
