/*
 * Backs a grid of at most nine image thumbnails drawn from a shared list of Image objects, loading
 * each through Picasso. getView reuses recycled rows through a holder stored as the row's tag, and
 * gives each cell a click listener bound to its position. A click builds a SwipeGallery fragment
 * whose arguments carry the whole list (not only the nine cells shown), the tapped position and a
 * false DISCLAIMER flag, then hands it to the CardDetailListener to display.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.Image;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.SwipeGallery;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.views.SquareGridViewItem;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter{

	Context context;
	int px;
	ArrayList<Image> rowItems;
	Picasso mPicasso;
	LayoutInflater mInflater;
	private final CardDetailListener cardDetailListener;

	public GalleryAdapter(Context context, ArrayList<Image> rowItems, CardDetailListener cardDetailListener) {
		this.context = context;
		this.rowItems = rowItems;
		this.cardDetailListener = cardDetailListener;
		mPicasso = Picasso.with(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Caps the grid at nine cells: a list of 12 images shows only the first 9, while getItem
		// and the click bundle still see all 12.
		return (rowItems.size()<=9)? rowItems.size():9;
	}

	@Override
	public Object getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the first index equal to the item, so two equal images at positions 3 and 5 both
		// report id 3.
		return rowItems.indexOf(getItem(position));
	}

	/* private view holder class */
	private class GalleryItemHolder {
		SquareGridViewItem image;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View rowView = convertView;
		GalleryItemHolder holder;
		Image row;

		// A fresh row is inflated and its holder saved as the tag; a recycled row gets its holder
		// back from the tag and skips the findViewById lookup.
		if (rowView == null) {
			LayoutInflater inflater = mInflater;
			rowView = inflater.inflate(R.layout.square_grid_row, null);

			holder = new GalleryItemHolder();

			holder.image = (SquareGridViewItem) rowView.findViewById(R.id.item_image);
			
			rowView.setTag(holder);
		} else {
			holder = (GalleryItemHolder) rowView.getTag();
		}

		row = rowItems.get(position);

		// The thumbnail is requested only when the full-size URL is present and non-empty.
		if (row.getFull() != null && row.getFull().length() > 0) {
			mPicasso.load(row.getThumb()).into(holder.image);
		}
		// A new listener is set on every bind, so a recycled cell opens the gallery at its current
		// position rather than the one it showed before.
		holder.image.setOnClickListener(new OnImageClickListener(position));
		return rowView;
	}

	private class OnImageClickListener implements View.OnClickListener {

		int position;

		public OnImageClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			SwipeGallery swipeGalleryView = new SwipeGallery();
			Bundle data = new Bundle();
			data.putSerializable("IMAGES", rowItems);
			data.putInt("POSITION", position);
			data.putBoolean("DISCLAIMER", false);
			swipeGalleryView.setArguments(data);
			cardDetailListener.loadUpperFragment(swipeGalleryView);
		}
	}

}
