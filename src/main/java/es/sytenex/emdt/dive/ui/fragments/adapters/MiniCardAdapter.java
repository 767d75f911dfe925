/*
 * Fills a horizontal strip of mini card thumbnails. Each image is loaded with Picasso, or a
 * no-photo drawable is used when the card has no thumbnail URL. Every bind also sends a card
 * impression analytics event. Tapping the image forwards the card id and type to the
 * CardClickListener and sends a card-clicked event with the same parameters. The constructor is
 * package-private, and HomeListAdapter creates one per home row.
 */
package es.sytenex.emdt.dive.ui.fragments.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.callbacks.CardClickListener;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for use with the home miniCards RecyclerView
 */

public class MiniCardAdapter extends RecyclerView.Adapter<MiniCardAdapter.MiniCardViewHolder> {
	
	/**
	 * One Picasso instance, obtained from the constructor's context, serves every row.
	 */
	private final Picasso picasso;
	private final CardClickListener listener;
	/**
	 * May be null; getItemCount then reports 0, so no row is ever bound.
	 */
	private final ArrayList<MiniCard> cards;
	
	static class MiniCardViewHolder extends RecyclerView.ViewHolder {
		final ImageView image;
		
		MiniCardViewHolder(View v) {
			super(v);
			this.image = (ImageView) v.findViewById(R.id.home_generic_item_img);
		}
	}
	
	MiniCardAdapter(Context context, ArrayList<MiniCard> cards, CardClickListener listener) {
		this.listener = listener;
		this.picasso = Picasso.with(context);
		this.cards = cards;
	}
	
	@Override
	public MiniCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createRow(parent, viewType);
	}
	
	@Override
	public void onBindViewHolder(MiniCardViewHolder holder, int position) {
		bindRow(holder, position);
	}
	
	@Override
	public int getItemCount() {
		return cards != null ? cards.size() : 0;
	}
	
	/**
	 * Setup a new 'empty' view holder
	 */
	
	public MiniCardViewHolder createRow(final ViewGroup parent, final int viewType) {
		final View v;
		v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_generic_item, parent, false);
		return new MiniCardViewHolder(v);
	}
	
	/**
	 * Update the view holder with the card at its position
	 */
	
	public void bindRow(final MiniCardViewHolder holder, final int position) {
		
		final MiniCard card;
		
		// The card is looked up by the holder's adapter position rather than the position
		// argument.
		card = this.cards.get(holder.getAdapterPosition());
		
		// The placeholder is used when the image object or its thumb is null, or the thumb is
		// empty. For example, a thumb of "" fails the length check.
		if (card.getImage() != null && card.getImage().getThumb() != null && card.getImage().getThumb().length() > 0) {
			this.picasso.load(card.getImage().getThumb()).into(holder.image);
		}
		else {
			this.picasso.load(R.drawable.ico_nophoto_medium).into(holder.image);
		}
		
		final HashMap<String, Object> params;
		
		// Built per bind and captured by the click listener, so the click event carries the same
		// fields as this row's impression. Fields with no value on the home screen are filled with
		// NULL_FIELD. HAS_IMAGE is true even when the placeholder is shown.
		params = new HashMap<>();
		params.put(AnalyticsKeys.CARD_ID, card.getCardId());
		params.put(AnalyticsKeys.CARD_TYPE, card.getType());
		params.put(AnalyticsKeys.FROM, "home");
		params.put(AnalyticsKeys.REFERRER_CARD_ID, AnalyticsKeys.NULL_FIELD);
		params.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, AnalyticsKeys.NULL_FIELD);
		params.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
		params.put(AnalyticsKeys.MOVIE_ID, AnalyticsKeys.NULL_FIELD);
		params.put(AnalyticsKeys.IS_CLICKABLE, card.isHas_content());
		params.put(AnalyticsKeys.HAS_IMAGE, true);

		/*
		 * Analytics trackers
		 */
		
		AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.CARD_IMPRESSION, params);
		
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called before the click event is sent.
				listener.onCardClicked(card.getCardId(), card.getType());
				AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.CARD_CLICKED, params);
			}
		});
	}
}
