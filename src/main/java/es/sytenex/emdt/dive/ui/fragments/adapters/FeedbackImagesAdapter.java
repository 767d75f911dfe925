/*
 * Shows a list of bitmaps as tappable image rows in a RecyclerView, capped at eight rows.
 * onCreateViewHolder and onBindViewHolder hand off to createRow, which inflates a row, and
 * bindRow, which fills it and wires its click. A tap passes the row's current adapter position to
 * the owning fragment's confirmRemoveImage.
 */
package es.sytenex.emdt.dive.ui.fragments.adapters;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.ui.fragments.children.FeedbackAddMediaFragment;

import java.util.ArrayList;

public class FeedbackImagesAdapter extends RecyclerView.Adapter<FeedbackImagesAdapter.ImagesViewHolder> {
	
	/**
	 * Held by reference, not copied, so any later change the caller makes to this list is what the
	 * next bind reads.
	 */
	private final ArrayList<Bitmap> images;
	private final FeedbackAddMediaFragment listener;
	
	public FeedbackImagesAdapter(final ArrayList<Bitmap> images, final FeedbackAddMediaFragment listener) {
		this.images = images;
		this.listener = listener;
	}
	
	@Override
	public ImagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createRow(parent, viewType);
	}
	
	@Override
	public void onBindViewHolder(ImagesViewHolder holder, int position) {
		bindRow(holder, position);
	}
	
	public static class ImagesViewHolder extends RecyclerView.ViewHolder {
		final RelativeLayout container;
		final ImageView image;
		
		public ImagesViewHolder(View v) {
			super(v);
			this.container = (RelativeLayout) v.findViewById(R.id.feedback_step_two_images_row);
			this.image = (ImageView) v.findViewById(R.id.feedback_step_two_images_row_img);
		}
	}
	
	/**
	 * Setup a new 'empty' view holder
	 */
	
	public ImagesViewHolder createRow(final ViewGroup parent, int viewType) {
		final View v;
		v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_feedback_two_images_row, parent, false);
		return new ImagesViewHolder(v);
	}
	
	/**
	 * Update the view holder with the image at its position
	 */
	
	public void bindRow(final ImagesViewHolder holder, int position) {
		
		holder.image.setImageBitmap(images.get(holder.getAdapterPosition()));
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read from the holder when the tap happens, not captured at bind
				// time, so after earlier rows are removed the fragment still gets the row's
				// current index.
				listener.confirmRemoveImage(holder.getAdapterPosition());
			}
		});
		
	}
	
	@Override
	public int getItemCount() {
		// With 10 bitmaps only indexes 0 to 7 become rows; with 3 all 3 do. Bitmaps past the
		// eighth stay in the list but are never bound.
		return Math.min(this.images.size(), 8);
	}
	
}
