/*
 * Shows up to fifteen soundtrack rows, each a title and an author text, in a RecyclerView and
 * tracks them as cards. Each bind fills the two texts with fixed typefaces, sends a card
 * impression event with the referrer data given to the constructor, and sets a click listener. A
 * click on a row with content posts an OpenCard event for its card id and type, then sends a click
 * event carrying the impression's property map. The Context is used only in the constructor, to
 * load the fonts.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.TwoTextRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MovieSoundtrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	// Data arrays
	private ArrayList<TwoTextRowData> rows;
	// Resources
	private Typeface latoRegular;
	private Typeface latoSemibold;
	// Analytics
	private String parentId;
	private String parentType;

	public MovieSoundtrackAdapter(Context context, ArrayList<TwoTextRowData> rows, String parentId, String parentType) {
		this.rows = rows;
		this.parentId = parentId;
		this.parentType = parentType;
		latoRegular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);
		latoSemibold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.soundtrack_row, parent, false);
		return new SoundtrackItemHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// Uses the bind position directly; getItemCount keeps it below fifteen.
		final TwoTextRowData row =  rows.get(position);

		((SoundtrackItemHolder) holder).title.setText(row.getText());
		((SoundtrackItemHolder) holder).title.setTypeface(latoSemibold);

		((SoundtrackItemHolder) holder).author.setText(row.getSubtitle());
		((SoundtrackItemHolder) holder).author.setTypeface(latoRegular);

		// Registro el evento de impresión de la carta
		final HashMap<String, Object> properties = new HashMap<String, Object>();
		// Every bind sends a fresh impression, so rebinding a recycled row counts it again; FROM
		// and the movie id are read from FrontBlackboard at bind time.
		properties.put(AnalyticsKeys.CARD_ID, row.getCardId());
		properties.put(AnalyticsKeys.CARD_TYPE, row.getCardType());
		properties.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
		properties.put(AnalyticsKeys.REFERRER_CARD_ID,	parentId);
		properties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE,	parentType);
		properties.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
		properties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
		properties.put(AnalyticsKeys.IS_CLICKABLE, row.isHasContent());
		properties.put(AnalyticsKeys.HAS_IMAGE, true);
		FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(
				AnalyticsKeys.CARD_IMPRESSION, properties);

		// Listeners
		((SoundtrackItemHolder) holder).container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows without content do nothing when tapped.
				if (row.isHasContent()) {
					// Registro el evento de click en la carta
					OpenCard openCardEvent = new OpenCard(
							FrontEventBusIds.OPEN_CARD.getName(),
							row.getCardId(), row.getCardType());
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
		// Caps the list at fifteen: 20 rows give 15, 4 rows give 4.
		return (rows.size() < 15) ? rows.size(): 15;
	}

	/* private view holder class */
	public static class SoundtrackItemHolder extends RecyclerView.ViewHolder {
		private TextView title;
		private TextView author;
		private FrameLayout container;

		public SoundtrackItemHolder(View v) {
			super(v);
			title = (TextView) v.findViewById(R.id.soundtrack_title);
			author = (TextView) v.findViewById(R.id.soundtrack_author);
			// The container is looked up in the soundtrack_row layout and cast to FrameLayout.
			container = (FrameLayout) v.findViewById(R.id.simageitems_container);
		}
	}
}
