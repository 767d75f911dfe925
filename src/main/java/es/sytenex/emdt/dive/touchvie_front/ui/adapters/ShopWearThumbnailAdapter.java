/*
 * Shows a list of category thumbnails in a RecyclerView in which only the row at selectedPosition
 * is drawn as selected. onBindViewHolder loads each row's picture with Picasso into either the
 * selected or the dimmed image view, and sets visibility and tint to match selectedPosition. A tap
 * on either view reports the row's category and index to the ShopListener and stores the new
 * index. It then asks every row to rebind so the highlight moves.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.ShopListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.ThumbRowData;

import java.util.ArrayList;

public class ShopWearThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Private fields
    private Context context;
    private Picasso mPicasso;
    private ArrayList<ThumbRowData> rows;
    /**
     * Index of the highlighted row, which onBindViewHolder compares against each bound position;
     * the constructor sets it from its position argument.
     */
    private int selectedPosition = 0;

    /**
     * Receives the category and index of each tapped thumbnail, and is called before the highlight
     * moves.
     */
    private ShopListener listener;


    /**
     * Constructor.
     */
    public ShopWearThumbnailAdapter(Context context, ArrayList<ThumbRowData> rows,
                                    ShopListener listener, int position)
    {
        this.rows = rows;
        this.context = context;
        this.listener = listener;
        this.selectedPosition = position;
        // Picasso.with returns the app-wide Picasso instance, so every load here shares one cache.
        mPicasso = Picasso.with(context);
    }

    /**
     * Create thumbnail item holders attached to the layout xml file.
     */
    private static class ShopThumbnailItemHolder extends RecyclerView.ViewHolder {
        /**
         * Each row holds two image views for the same picture: image is shown when the row is
         * selected and image_nosel, tinted, when it is not; triangle is visible only on the
         * selected row.
         */
        private RelativeLayout triangle;
        private ImageView image, image_nosel;

        ShopThumbnailItemHolder(View v) {
            super(v);

            image = (ImageView) v.findViewById(R.id.imgv_shop_thumb);
            image_nosel = (ImageView) v.findViewById(R.id.imgv_shop_thumb_no_selected);
            triangle = (RelativeLayout) v.findViewById(R.id.rlay_shop_triangle);
        }
    }

    /**
     * On create view holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_thumb_row, parent, false);
        return new ShopThumbnailItemHolder(v);
    }

    /**
     * Listener for the click on the thumbnails.
     */
    private class OnImageClickListener implements View.OnClickListener {
        /**
         * Captures the position and row at bind time; each bind sets a new listener, so these
         * follow the holder's current row.
         */
        RecyclerView.ViewHolder holder;
        int position;
        ThumbRowData row;

        OnImageClickListener(int p, ThumbRowData r, RecyclerView.ViewHolder h)
        {
            this.position = p;
            this.row = r;
            this.holder = h;
        }

        @Override
        public void onClick(View v) {
            // Propagate the selection on the category thumbnail
            listener.onCategorySelected(row.getCategory(), position);

            // Updated before the notifications below so that every rebind compares against the new
            // index.
            selectedPosition = position;

            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == row) {
                    ((ShopThumbnailItemHolder)holder).triangle.setVisibility(View.VISIBLE);
                    ((ShopThumbnailItemHolder)holder).image.setVisibility(View.VISIBLE);
                    ((ShopThumbnailItemHolder)holder).image_nosel.setVisibility(View.GONE);
                    ((ShopThumbnailItemHolder)holder).image.setColorFilter(Color.argb(0, 255, 255, 255));
                }
                else {
                    ((ShopThumbnailItemHolder)holder).triangle.setVisibility(View.GONE);
                    ((ShopThumbnailItemHolder)holder).image.setVisibility(View.GONE);
                    ((ShopThumbnailItemHolder)holder).image_nosel.setVisibility(View.VISIBLE);
                    ((ShopThumbnailItemHolder)holder).image_nosel.setColorFilter(Color.argb(127, 255, 255, 255));
                }

                // Notifying each index makes RecyclerView rebind every row through
                // onBindViewHolder, which sets visibility and tint from selectedPosition; with
                // four rows, one tap causes four rebinds.
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder2, final int position) {
        // The picture is loaded only into the view that will be visible, so with selectedPosition
        // 0, row 0 loads into image and row 1 into image_nosel.
        final ThumbRowData row = rows.get(position);

        // A null or empty image string falls back to the bundled no-photo drawable, cropped the
        // same way.
        if (row.getImage() != null && !row.getImage().isEmpty()) {
            if (position == selectedPosition)
                ((ShopThumbnailItemHolder) holder2).image.post(new Runnable() {
                    @Override
                    public void run() {
                        mPicasso.load(row.getImage()).fit().centerCrop().into(((ShopThumbnailItemHolder) holder2).image);
                    }
                });
            else
                ((ShopThumbnailItemHolder) holder2).image_nosel.post(new Runnable() {
                    @Override
                    public void run() {
                        mPicasso.load(row.getImage()).fit().centerCrop().into(((ShopThumbnailItemHolder) holder2).image_nosel);
                    }
                });
        }
        else {
            if (position == selectedPosition)
                ((ShopThumbnailItemHolder) holder2).image.post(new Runnable() {
                    @Override
                    public void run() {
                        mPicasso.load(R.drawable.ico_nophoto_medium).fit().centerCrop().into(((ShopThumbnailItemHolder) holder2).image);
                    }
                });
            else
                ((ShopThumbnailItemHolder) holder2).image_nosel.post(new Runnable() {
                    @Override
                    public void run() {
                        mPicasso.load(R.drawable.ico_nophoto_medium).fit().centerCrop().into(((ShopThumbnailItemHolder) holder2).image_nosel);
                    }
                });
        }

        ((ShopThumbnailItemHolder)holder2).image.setOnClickListener(new OnImageClickListener(position, row, holder2));
        ((ShopThumbnailItemHolder)holder2).image_nosel.setOnClickListener(new OnImageClickListener(position, row, holder2));

        // The alpha-0 white filter leaves the selected picture unchanged, while alpha 127 lays a
        // half-transparent white wash over unselected ones.
        if (position == selectedPosition) {
            ((ShopThumbnailItemHolder)holder2).triangle.setVisibility(View.VISIBLE);
            ((ShopThumbnailItemHolder)holder2).image.setVisibility(View.VISIBLE);
            ((ShopThumbnailItemHolder)holder2).image_nosel.setVisibility(View.GONE);
            ((ShopThumbnailItemHolder)holder2).image.setColorFilter(Color.argb(0, 255, 255, 255));
        }
        else {
            ((ShopThumbnailItemHolder)holder2).triangle.setVisibility(View.GONE);
            ((ShopThumbnailItemHolder)holder2).image.setVisibility(View.GONE);
            ((ShopThumbnailItemHolder)holder2).image_nosel.setVisibility(View.VISIBLE);
            ((ShopThumbnailItemHolder)holder2).image_nosel.setColorFilter(Color.argb(127, 255, 255, 255));
        }

    }

    /**
     * Returns the size of rows. The recyclerview is going to show the amount of content returned from this method
     */
    @Override
    public int getItemCount() {
        return rows.size();
    }
}
