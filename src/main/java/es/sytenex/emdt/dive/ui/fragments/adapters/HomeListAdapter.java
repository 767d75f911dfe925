/*
 * Backs a list whose rows each show a title over a horizontal RecyclerView of mini cards. getView
 * reuses recycled row views through a holder kept in the view's tag. On every call it builds a
 * fresh MiniCardAdapter and horizontal LinearLayoutManager for the row. The shared
 * CardClickListener is passed down so card taps in every row reach the same listener. Each
 * ListsHome item is cast to MiniCardList, so items of any other subtype throw a ClassCastException
 * when their row is drawn.
 */
package es.sytenex.emdt.dive.ui.fragments.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.callbacks.CardClickListener;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHome;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHomeTypes.MiniCardList;
import es.sytenex.emdt.dive.ui.utils.UiUtils;
import es.sytenex.emdt.dive.ui.utils.views.SpacingItemDecoration2;

import java.util.ArrayList;

/**
 * Simple adapter for the home list
 * <p>
 * Intended to display lines of the form:
 * <p>
 * {@literal (Title) ====> (List of cards)}
 */

public class HomeListAdapter extends BaseAdapter {
	
	private final ArrayList<ListsHome> items;
	private final LayoutInflater inflater;
	/**
	 * Bold typeface loaded once and applied to every row title.
	 */
	private final Typeface typeface;
	private final Context context;
	private final CardClickListener listener;
	
	/**
	 * Caches the title and recycler lookups, so findViewById runs only when a row view is first
	 * inflated.
	 */
	private static class HomeRowHolder {
		TextView title;
		RecyclerView recycler;
	}
	
	public HomeListAdapter(Context context, ArrayList<ListsHome> items, CardClickListener listener) {
		this.context = context;
		this.listener = listener;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.typeface = UiUtils.getTypeface(context, UiUtils.FontType.FRONTAGE_BOLD);
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final HomeRowHolder holder;
		final ListsHome listHome;
		
		// A null convertView means there is no view to reuse, so one is inflated and its holder is
		// attached with setTag. Otherwise the holder stored at the earlier inflation is read back.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.fragment_home_row, parent, false);
			holder = new HomeRowHolder();
			holder.title = (TextView) convertView.findViewById(R.id.home_row_txt);
			holder.recycler = (RecyclerView) convertView.findViewById(R.id.home_row_recycler);
			convertView.setTag(holder);
		}
		else {
			holder = (HomeRowHolder) convertView.getTag();
		}
		
		listHome = this.items.get(position);
		holder.title.setText(listHome.getTitle());
		holder.title.setTypeface(this.typeface);
		
		// Each bind creates a new adapter over the row's card list; a recycled row drops the cards
		// it showed for its previous position.
		final MiniCardAdapter adapter;
		//noinspection ConstantConditions
		adapter = new MiniCardAdapter(context, ((MiniCardList) listHome).getItems(), listener);
		
		final LinearLayoutManager mLayoutManager;
		// Horizontal and not reversed, so cards run left to right from the first item.
		mLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
		
		// A new layout manager is set on each bind, replacing the one the row used before.
		holder.recycler.setLayoutManager(mLayoutManager);
		// The spacing decoration is added once per row; a recycled row keeps the one it has.
		if (holder.recycler.getItemDecorationCount() == 0)
			holder.recycler.addItemDecoration(
					new SpacingItemDecoration2(context.getResources().getDimensionPixelOffset(R.dimen.catalog_tvgrid_minicard_margin_sides)));
		holder.recycler.setAdapter(adapter);
		
		return convertView;
		
	}
	
}
