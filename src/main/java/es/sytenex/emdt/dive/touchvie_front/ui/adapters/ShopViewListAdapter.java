package es.sytenex.emdt.dive.touchvie_front.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.carddetail.products.ProductData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenWeb;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;

/**
 * This adapter is used to show a list of shop products.
 */
public class ShopViewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/** The list of products. */
	private ArrayList<ProductData> rows; 

	/** The android context. */
	private Context context;

	/** The Picasso library. */
	private Picasso mPicasso;
	
	/** The typeface. */
	private Typeface latoSemibold, latoRegular;

	/** The ID of the referrer card. */
	private String parentId;

	/** The type of the parent card. */
	private String parentType;

	/**
	 * Constructor of the class.
	 *
	 * @param context The android context
	 * @param rows The list of products to show
	 * @param parentId The ID of the parent card
	 * @param parentType Type of the parent card
	 */
	public ShopViewListAdapter(Context context, ArrayList<ProductData> rows, String parentId, String parentType) {
		this.rows = rows; 
		this.context = context;

		this.parentId = parentId;
		this.parentType = parentType;

		mPicasso = Picasso.with(this.context);
		latoRegular = Utils.getFont(this.context, Utils.TypeFaces.LATO_REGULAR);
		latoSemibold = Utils.getFont(this.context, Utils.TypeFaces.LATO_SEMIBOLD);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.shop_list_row, parent, false);
		return new ShopItemHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final ProductData row = rows.get(position);

		if (row.getImage() != null && !row.getImage().isEmpty()) {           
			// Loads directly without posting, unlike the other adapters; the placeholder is
			// fitted and center-cropped.
			mPicasso.load(row.getImage()).fit().centerCrop().into(((ShopItemHolder)holder).image);
		}
		else {
			mPicasso.load(R.drawable.ico_nophoto_medium).fit().centerCrop().into(((ShopItemHolder)holder).image);
		}

		((ShopItemHolder)holder).price.setText(String.valueOf(row.getPrice()) +
				(row.getCurrency() !=null ? Currency.getInstance(row.getCurrency()).getSymbol() : "" ));
		((ShopItemHolder)holder).price.setTypeface(latoSemibold);
		// When the source or its name is null the shop text is cleared, so a recycled holder does
		// not keep the previous shop name.
		if (row.getSource() != null && row.getSource().getName() != null) {
			((ShopItemHolder)holder).shop.setText(row.getSource().getName());
			((ShopItemHolder)holder).shop.setTypeface(latoRegular);
		} else {
			((ShopItemHolder)holder).shop.setText("");
		}			


		// Parameters for analytics.
		final HashMap properties = new HashMap(); 

		properties.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
		properties.put(AnalyticsKeys.REFERRER_CARD_ID, this.parentId);
		properties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, this.parentType);

		properties.put(FrontAnalyticsUtils.PRODUCT_ID, row.getProduct_id());
		properties.put(FrontAnalyticsUtils.PRODUCT_URL, row.getUrl());
		properties.put(FrontAnalyticsUtils.PRODUCT_IMAGE_URL, row.getImage());
		properties.put(FrontAnalyticsUtils.PRODUCT_TITLE, row.getTitle());
		properties.put(FrontAnalyticsUtils.PRODUCT_CATEGORY, row.getCategory());
		properties.put(FrontAnalyticsUtils.PRODUCT_PRICE, row.getPrice());
		properties.put(FrontAnalyticsUtils.PRODUCT_CURRENCY, row.getCurrency());
		if (row.getSource() != null && row.getSource().getName()!= null) {
			properties.put(FrontAnalyticsUtils.PRODUCT_MERCHANT, row.getSource().getName());
		} else {
			// A missing merchant is reported as the analytics null marker rather than left out.
			properties.put(FrontAnalyticsUtils.PRODUCT_MERCHANT, AnalyticsKeys.NULL_FIELD);
		}

		properties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());

		// An impression is sent on every bind, so scrolling a row out and back in reports it
		// again.
		FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(
				FrontAnalyticsUtils.PRODUCT_IMPRESSION, 
				properties);              

		((ShopItemHolder)holder).container.setOnClickListener(new View.OnClickListener() {         
			@Override
			public void onClick(View v) {  
				// The web page opens before the click event is sent.
				FrontEventBusManager.getInstance().post(new OpenWeb(FrontEventBusIds.OPEN_WEB.getName(), row.getUrl()));

				FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(
						FrontAnalyticsUtils.PRODUCT_CLICKED, 
						properties);
			}
		});     
	}


	@Override
	public int getItemCount() {
		return rows.size();
	}    

	/**
	 * The presenter of a product on the shop.
	 */
	private static class ShopItemHolder extends RecyclerView.ViewHolder {
		
		/** The image of the product. */
		private ImageView image;
		
		/** The price. */
		private TextView price;
		
		/** The shop where this product is being sold. */
		private TextView shop;
		
		/** Button to navigate for the shop. */
		private FrameLayout shopNow;      

		/** The container. */
		private LinearLayout container;

		/**
		 * Constructor of the holder.
		 *
		 * @param itemView The view to be used
		 */
		ShopItemHolder(View itemView) {
			super(itemView);

			this.container  = (LinearLayout) itemView.findViewById(R.id.simageitems_container);
			this.image      = (ImageView) itemView.findViewById(R.id.shop_image);
			this.price      = (TextView) itemView.findViewById(R.id.shop_price);
			this.shop       = (TextView) itemView.findViewById(R.id.shop_shop);
			// This button is looked up but gets no listener here; clicks are handled on the
			// container.
			this.shopNow    = (FrameLayout) itemView.findViewById(R.id.shop_button);
		}
	}
}
