/*
 * Binds a list of MiniCard rows into square image tiles with titles for a RecyclerView, loading
 * images through Picasso and reporting analytics. Each bind sizes the image view, defers the
 * Picasso load until after layout, sets the title, sends a card impression event and installs a
 * click listener. A click on a card with content posts an OpenCard event on the front event bus,
 * then sends a click event that reuses the property map built for the impression. parentId and
 * parentType come from the caller and are recorded as the referrer of every event.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.CropSquareTransformation2;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupedModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	// Data arrays
	private ArrayList<MiniCard> rows;
	private final Context context;
	
	// Resources
	private Picasso mPicasso;
	private Typeface latoRegular;
	private Typeface latoSemibold;

	// Listeners
	private final CardDetailListener cardDetailListener;

	// Analytics
	private String parentId;
	private String parentType;

	private boolean darkStyle = false;
	private boolean styleConfigRetrieved = false;
	
	public GroupedModuleAdapter(Context context, ArrayList<MiniCard> rows, CardDetailListener cardDetailListener, String parentId, String parentType) {
		this.rows = rows;
		this.context = context;
		this.cardDetailListener = cardDetailListener;
		this.parentId = parentId;
		this.parentType = parentType;
		mPicasso = Picasso.with(context);
		latoRegular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);
		latoSemibold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.square_image_item_row, parent, false);
		return new GroupedItemHolder(v);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

		// Reads the row through the holder's current adapter position instead of the position
		// argument.
		final MiniCard row = rows.get(holder.getAdapterPosition());

		// A thumbnail is used only when the image, its thumb URL and a non-empty string are all
		// present; otherwise the no-photo icon is shown at its own dimension. The size saved from
		// the inflated layout is put back here because the no-photo branch overwrites it, and a
		// recycled holder would otherwise keep the smaller size.
		if (row.getImage() != null && row.getImage().getThumb() != null && !row.getImage().getThumb().isEmpty()) {
			((GroupedItemHolder) holder).image.getLayoutParams().height = ((GroupedItemHolder) holder).imageHeight;
			((GroupedItemHolder) holder).image.getLayoutParams().width = ((GroupedItemHolder) holder).imageWidth;
			((GroupedItemHolder)holder).image.post(new Runnable() {
				public void run() {
					// Runs after the view has been laid out, so the measured width and height
					// passed to the crop transformation, together with the image's anchor point,
					// are the real on-screen size and not zero.
					mPicasso.load(row.getImage().getThumb()).transform(new CropSquareTransformation2(((GroupedItemHolder)holder).image.getMeasuredWidth(), ((GroupedItemHolder)holder).image.getMeasuredHeight(), row.getImage().getAnchorX(), row.getImage().getAnchorY())).into(((GroupedItemHolder)holder).image);		
				}
			});
		} else {
			((GroupedItemHolder) holder).image.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
			((GroupedItemHolder) holder).image.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
			((GroupedItemHolder) holder).image.post(new Runnable() {
				public void run() {
					mPicasso.load(R.drawable.ico_nophoto_medium).into(((GroupedItemHolder)holder).image);		
				}
			});
		}

		// A null title clears whatever text a recycled holder already had.
		if (row.getTitle() != null) {
			((GroupedItemHolder) holder).title.setText(row.getTitle());
			((GroupedItemHolder) holder).title.setTypeface(latoSemibold);
		} else {
			((GroupedItemHolder) holder).title.setText("");
		}

		// Registro el evento de impresión de la carta
		final HashMap<String, Object> properties = new HashMap<String, Object>();
		// Sent on every bind, so a card scrolled off and back on reports another impression; FROM
		// holds the screen name current at bind time.
		properties.put(AnalyticsKeys.CARD_ID, row.getCardId());
		properties.put(AnalyticsKeys.CARD_TYPE, row.getType());
		properties.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
		properties.put(AnalyticsKeys.REFERRER_CARD_ID,	parentId);
		properties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE,	parentType);
		properties.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
		properties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
		// Mirrors the content flag that the click listener checks before acting.
		properties.put(AnalyticsKeys.IS_CLICKABLE, row.isHas_content());
		properties.put(AnalyticsKeys.HAS_IMAGE, true);
		FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(
				AnalyticsKeys.CARD_IMPRESSION, properties);

		// Listeners
		((GroupedItemHolder) holder).container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cards without content ignore clicks: no OpenCard event is posted and no click is
				// tracked.
				if (row.isHas_content()) {
					// Registro el evento de click en la carta
					OpenCard openCardEvent = new OpenCard(
							FrontEventBusIds.OPEN_CARD.getName(),
							row.getCardId(), row.getType());
					FrontEventBusManager.getInstance().post(openCardEvent);

					FrontBlackboard.getInstance().getAnalyticsInterface()
							.sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED,
									properties);
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		return rows.size();
	}

	/* private view holder class */
	private static class GroupedItemHolder extends RecyclerView.ViewHolder {
		ImageView image;
		TextView title;
		LinearLayout container;
		/**
		 * Taken from the inflated layout before any bind changes it, so each bind can restore the
		 * original tile size.
		 */
		int imageWidth;
		int imageHeight;

		GroupedItemHolder(View v) {
			super(v);
			image = (ImageView) v.findViewById(R.id.simageitems_image);
			imageWidth = image.getLayoutParams().width;
			imageHeight = image.getLayoutParams().height;
			title = (TextView) v.findViewById(R.id.simageitems_title);
			container = (LinearLayout) v.findViewById(R.id.simageitems_container);
		}
	}
}
