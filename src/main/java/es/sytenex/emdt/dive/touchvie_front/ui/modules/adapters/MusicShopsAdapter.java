/*
 * Lists the shops where a song can be bought, one row per LinkData showing the shop's name and
 * logo, through a BaseAdapter. getView reuses rows through a holder stored as the tag, fills name
 * and image from the link's Source, sends a product impression carrying the song title and author
 * given to the constructor, and wires a click. A click on a row with a URL posts an OpenWeb event
 * with setOpenInChrome(true), then sends a product click event using the impression's property
 * map. Rows without a URL get no click handler.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.carddetail.Source;
import es.sytenex.emdt.dive.backend.carddetail.containers.LinkData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenWeb;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicShopsAdapter extends BaseAdapter{

	private List<LinkData> shops;
	private Context context;
	private LayoutInflater mInflater;
	private Typeface latoSemibold;
	private Picasso mPicasso;
	private boolean styleConfigRetrieved = false;
	private boolean darkStyle = false;
	
	private CardDetailListener cardDetailListener;
	
	// Datos para analítica
	private String parentId;
	private String parentType;
	
	private String songTitle;
	private String songAuthor;

	public MusicShopsAdapter(Context context, ArrayList<LinkData> shops, CardDetailListener cardDetailListener, 
			String parentId, String parentType, String songTitle, String songAuthor) {
		this.context = context;
		this.shops = shops;
		mInflater = LayoutInflater.from(context);
		latoSemibold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);
		mPicasso = Picasso.with(context);
		this.cardDetailListener = cardDetailListener;
		// Datos para analítica
		this.parentId = parentId;
		this.parentType = parentType;
		this.songTitle = songTitle;
		this.songAuthor = songAuthor;
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the first index equal to the item, so duplicate links share an id.
		return shops.indexOf(getItem(position));
	}

	/* private view holder class */
	public static class MusicShopItemHolder {
		TextView name;
		ImageView image;
		RelativeLayout container;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		MusicShopItemHolder holder;
		final LinkData data = shops.get(position);

		if (rowView == null) {
			LayoutInflater inflater = mInflater;
			rowView = inflater.inflate(R.layout.musicshop_row, null);

			holder = new MusicShopItemHolder();

			holder.name = (TextView) rowView.findViewById(R.id.txtv_musicshop_name);
			// The typeface is set once at inflation because it is the same for every row and stays
			// on the view through recycling.
			holder.name.setTypeface(latoSemibold);
			holder.image = (ImageView) rowView.findViewById(R.id.imgv_musicshop_image);
			holder.container = (RelativeLayout) rowView.findViewById(R.id.rlay_musicshop_container);
			rowView.setTag(holder);
		} else {
			holder = (MusicShopItemHolder) rowView.getTag();
		}
		
		// Source may be null; each use below checks it before reading the name or image.
		final Source source = data.getSource();
		
		// A missing source or name clears the previous name on a recycled row.
		if (source != null && source.getName() != null) {
			holder.name.setText(source.getName());
		} else {
			holder.name.setText("");
		}

		if (source != null && source.getImage() != null && source.getImage().length() > 0) {
			final MusicShopItemHolder holderFinal = holder;
			// The Picasso load is posted to the view's queue so it runs after the current layout
			// pass.
			holder.image.post(new Runnable() {
				public void run() {
					mPicasso.load(source.getImage()).into(holderFinal.image);			
				}
			});
		}
		
	     // Registro el evento de impresión del producto
		final HashMap<String, Object> properties = new HashMap<String, Object>();
		// Product fields with no value here (id, image, price, currency) are sent as the
		// NULL_FIELD marker instead of being left out.
		properties.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
		properties.put(AnalyticsKeys.REFERRER_CARD_ID,	parentId);
		properties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE,	parentType);
		properties.put(FrontAnalyticsUtils.PRODUCT_ID, AnalyticsKeys.NULL_FIELD);
		properties.put(FrontAnalyticsUtils.PRODUCT_URL, data.getUrl());
		properties.put(FrontAnalyticsUtils.PRODUCT_TITLE, this.songTitle);
		properties.put(FrontAnalyticsUtils.PRODUCT_AUTHOR, this.songAuthor);
		properties.put(FrontAnalyticsUtils.PRODUCT_IMAGE_URL, AnalyticsKeys.NULL_FIELD);
		properties.put(FrontAnalyticsUtils.PRODUCT_CATEGORY, FrontAnalyticsUtils.PRODUCT_CATEGORY_MUSIC);
		properties.put(FrontAnalyticsUtils.PRODUCT_PRICE, AnalyticsKeys.NULL_FIELD);
		properties.put(FrontAnalyticsUtils.PRODUCT_CURRENCY, AnalyticsKeys.NULL_FIELD);
		// The merchant is the shop name, falling back to NULL_FIELD like the other missing fields.
		if (source != null && source.getName() != null) {
			properties.put(FrontAnalyticsUtils.PRODUCT_MERCHANT, source.getName());
		} else {
			properties.put(FrontAnalyticsUtils.PRODUCT_MERCHANT, AnalyticsKeys.NULL_FIELD);
		}
		properties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
		// Sent on every getView, so scrolling a row back into view reports another impression.
		FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(FrontAnalyticsUtils.PRODUCT_IMPRESSION, properties);

		// LISTENERS
		if (data.getUrl() != null) {
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The URL is read again at click time from the captured LinkData.
					final OpenWeb openWeb = new OpenWeb(FrontEventBusIds.OPEN_WEB.getName(), data.getUrl());
					openWeb.setOpenInChrome(true);
					FrontEventBusManager.getInstance().post(openWeb);
					// Registro el evento
					FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(FrontAnalyticsUtils.PRODUCT_CLICKED, properties);
				}
			});
		} else {
			// Clearing the listener stops a recycled row from opening the previous row's URL.
			holder.container.setOnClickListener(null);
		}

		return rowView;
	}
}
