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

/**
 * This adapter is used to show the shop category thumbnails.
 */
public class ShopThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	/** The list of rows to be shown. */
	private ArrayList<ThumbRowData> rows;
	
	/** The Android context. */
	private Context context;
	
	/** Listener to pass events to the view. */
	private ShopListener listener;
	
	/** Flag for determine if is carousel or grid version. */
	private boolean isCarousel;	
	
	/** The selected position. */
	private int selectedPosition = 0;

	/** The Picasso library. */
	private Picasso mPicasso;	

	/**
	 * Constructor of the adapter. Initializes values.
	 *
	 * @param context Android context
	 * @param rows List of rows to display
	 * @param isCarousel Flag for determine if is carousel or grid version
	 * @param listener Listener to pass events to the view.
	 */	
	public ShopThumbnailAdapter(Context context, ArrayList<ThumbRowData> rows, boolean isCarousel, ShopListener listener) {
		this.rows            = rows; 
		this.context         = context;
		this.listener 		 = listener;
		this.isCarousel 	 = isCarousel;
		this.mPicasso = Picasso.with(this.context);
	}
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.shop_thumb_row, parent, false);
        return new ShopThumbnailItemHolder(view);
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ThumbRowData row = rows.get(position);
        
        // Posting the load lets fit() measure the view after layout; the placeholder also uses
        // fit(), so both variants are cropped to the view's size.
        if (row.getImage() != null && !row.getImage().isEmpty()) {
          ((ShopThumbnailItemHolder)holder).image.post(new Runnable() {
        		@Override
                public void run() {
            		mPicasso.load(row.getImage()).fit().centerCrop().into(((ShopThumbnailItemHolder)holder).image);
                }
	        });
        }      
        else {
	    		((ShopThumbnailItemHolder)holder).image.post(new Runnable() {
	            @Override
	            public void run() {
	            	mPicasso.load(R.drawable.ico_nophoto_medium).fit().centerCrop().into(((ShopThumbnailItemHolder)holder).image);
	            }
	        });
		}
        
        // The grid version uses the light triangle and the carousel the plain one; the triangle is
        // set on every bind because holders are recycled.
        if (! this.isCarousel) {
	        ((ShopThumbnailItemHolder)holder).triangle.setBackground(context.getResources().getDrawable(R.drawable.triangle_light));
        } else {
        	((ShopThumbnailItemHolder)holder).triangle.setBackground(context.getResources().getDrawable(R.drawable.triangle));
        }     
        
        ((ShopThumbnailItemHolder)holder).image.setOnClickListener(new View.OnClickListener() {         
            @Override
            public void onClick(View v) {
	            // The listener is told first, then the selection moves and every row is rebound so
	            // only the new one shows as selected.
	            listener.onCategorySelected(row.getCategory(), position);
            	selectedPosition = position;
	            notifyDataSetChanged();
	        }
	      });
        
        // Selection starts at position 0, so the first thumbnail is highlighted before any tap.
        if (position == selectedPosition) { // If is selected, unstressed the picture and show the triangle
	        	((ShopThumbnailItemHolder)holder).triangle.setVisibility(View.VISIBLE);           
	        ((ShopThumbnailItemHolder)holder).image.setColorFilter(Color.argb(0, 255, 255, 255));
        } else { // In other cases, stress the picture and hide the triangle
	        ((ShopThumbnailItemHolder)holder).triangle.setVisibility(View.GONE);
            ((ShopThumbnailItemHolder)holder).image.setColorFilter(Color.argb(127, 255, 255, 255));
	        }
    }
    

	@Override
    public int getItemCount() {
        return rows.size();
    }    
    
	/**
	 * The presenter of a shop thumbnail.
	 */
     public static class ShopThumbnailItemHolder extends RecyclerView.ViewHolder {
    
    	
        /** The image. */
        private ImageView image;
 
        /** The triangle. */
        private RelativeLayout triangle;
              
        /**
         * Constructor of the holder.
         *
         * @param itemView View to be used
         */
        public ShopThumbnailItemHolder(View itemView) {
            super(itemView);
            
            this.image         = (ImageView)  itemView.findViewById(R.id.imgv_shop_thumb);
            this.triangle      = (RelativeLayout)  itemView.findViewById(R.id.rlay_shop_triangle);
        }
    }
    
   
}
