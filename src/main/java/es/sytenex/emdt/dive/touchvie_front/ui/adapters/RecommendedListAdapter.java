package es.sytenex.emdt.dive.touchvie_front.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.CardTextData;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.RectangularImageRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.List;

/**
 * This adapter is used to bind a list of rectangular
 * elements with text and image to a list of views.
 */
public class RecommendedListAdapter extends BaseAdapter {

	/** The android context. */
	private Context context;
	
	/** The items to be shown. */
	private List<RectangularImageRowData> elements;
	
	/** The inflater. */
	private LayoutInflater mInflater;

	/** The typeface. */
	private Typeface latoRegular;

	/** The typeface. */
	private Typeface latoSemibold;

	/** The Picasso library. */
	private Picasso mPicasso;

	boolean isDirector;
	
	/**
	 * Constructor of the adapter.
	 *
	 * @param context The android context
	 * @param elems The items to be shown
	 */
	public RecommendedListAdapter(Context context, List<RectangularImageRowData> elems) {
		this.context = context;
		this.elements = elems;
		this.mInflater = LayoutInflater.from(context);		
		latoRegular = Utils.getFont(this.context, Utils.TypeFaces.LATO_REGULAR);
		latoSemibold = Utils.getFont(this.context, Utils.TypeFaces.LATO_SEMIBOLD);
		this.mPicasso = Picasso.with(this.context);
	}


	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row object; callers needing the data must use the
		// list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final RecommendedItemHolder holder;
		
		// A recycled view is reused only when its tag is a RecommendedItemHolder; any other view
		// is discarded and a fresh row is inflated.
		if (convertView == null || !(convertView.getTag() instanceof RecommendedItemHolder)) {
            convertView = mInflater.inflate(R.layout.rimage_text_list, null);
			holder = new RecommendedItemHolder();
			holder.container = (RelativeLayout) convertView.findViewById(R.id.rlay_rimage_container);
			holder.image = (ImageView) convertView.findViewById(R.id.imgv_rimagetextlist_image);				
			holder.imageWidth = holder.image.getLayoutParams().width;
			holder.imageHeight = holder.image.getLayoutParams().height;
			holder.title = (TextView) convertView.findViewById(R.id.txtv_rimagetextlist_title);
			holder.title.setTypeface(latoSemibold);
			holder.subtitle = (TextView) convertView.findViewById(R.id.txtv_rimagetextlist_subtitle);
			holder.subtitle.setTypeface(latoRegular);
			convertView.setTag(holder);
		} else {
            holder = (RecommendedItemHolder) convertView.getTag();
        }

        final RectangularImageRowData row = elements.get(position);
 		// The image branch runs only when the row has an image; otherwise the image view is
 		// resized to the no-photo dimension and shows the placeholder.
 		if (row.getImage() != null && !row.getImage().isEmpty()) {			
			holder.image.getLayoutParams().height = holder.imageHeight;
			holder.image.getLayoutParams().width = holder.imageWidth;
			// Loading is posted to the image view's message queue, so fit() runs after the view
			// has been laid out and has a size.
			holder.image.post(new Runnable() {
	            @Override
	            public void run() {
	            	mPicasso.load(row.getImage()).fit().centerCrop().into(holder.image);
	            }
	        });
		}
		else {			
			// These sizes are set in the placeholder branch; the image branch restores the
			// inflated sizes when a recycled view later shows a real image.
			holder.image.getLayoutParams().height = (int)context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
			holder.image.getLayoutParams().width = (int)context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
    				
		    holder.image.post(new Runnable() {
	            @Override
	            public void run() {
	            	mPicasso.load(R.drawable.ico_nophoto_medium).into(holder.image);
	            }
	        });
		}
 		
		holder.container.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View view) {
				// The card opens only when the first title element reports content; an empty or
				// null title list makes the tap do nothing.
				if (row.getTitle() != null && row.getTitle().size() > 0 && ((CardTextData)row.getTitle().get(0)).isHasContent() ) {
		    		OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(),
			    			row.getCardId(),
			    			row.getType());
				    
				    FrontEventBusManager.getInstance().post(openCard);
				}
			}
		});

 		// The title
		if (row.getTitle() != null) {
			StringBuilder title = new StringBuilder();	            
			// Each title part is followed by a space, so two parts "A" and "B" give "A B " with a
			// trailing space.
			for (int j = 0; j < row.getTitle().size(); j++) {
            	title.append(((CardTextData)row.getTitle().get(j)).getText());
            	title.append(" ");
	        }
			holder.title.setText(title.toString());
			holder.title.setVisibility(View.VISIBLE);
		}
		else {
			holder.title.setText("");
			holder.title.setVisibility(View.GONE);
		}			
		// The subtitle is always cleared and hidden, whatever the row holds.
		holder.subtitle.setText("");
		holder.subtitle.setVisibility(View.GONE);
		
		return convertView;
	}


	/**
	 * The Class TitleHolder.
	 */
	public static class TitleHolder{
		
		/** The title. */
		TextView title;
	}		
	
	/**
	 * The Class RecommendedItemHolder.
	 */
	public static class RecommendedItemHolder{
		
		/** The container. */
		RelativeLayout container;
		
		/** The image. */
		ImageView image;
		
		/** The inflated image width. */
		int imageWidth;
		
		/** The inflated image height. */
		int imageHeight;
		
		/** The title. */
		TextView title;
		
		/** The subtitle. */
		TextView subtitle;
	}
	
	
	/**
	 * This class represents and click able string.
	 */
	private class ClickableCharacter extends ClickableSpan {

		/** The card id. */
		String cardId;
		
		/** The type. */
		String type;
		
		/**
		 * Creates a new clickable String.
		 *
		 * @param cardId The card id
		 * @param type The type
		 */
		public ClickableCharacter(String cardId, String type) {
			this.cardId = cardId;
			this.type = type;
		}
		
		@Override
		public void onClick(View view) {

			OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(),
	    			cardId,
	    			type);
		    
		    FrontEventBusManager.getInstance().post(openCard);
			
		}

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // set to false to remove underline
        }
	}	
}
