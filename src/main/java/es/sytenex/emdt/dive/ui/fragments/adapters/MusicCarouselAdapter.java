/*
 * Lists MiniCards in a RecyclerView as rows with a title and subtitle, using one layout and one
 * view type for every position and no footer. Each bind fills the row and sends a card impression
 * to AnalyticsManager. It also sets a click listener on the row container that posts an OpenCard
 * event to FrontEventBusManager and sends a click event with the same data.
 */
package es.sytenex.emdt.dive.ui.fragments.adapters;

import static es.sytenex.emdt.dive.analytics.AnalyticsKeys.CARD_CLICKED;
import static es.sytenex.emdt.dive.analytics.AnalyticsKeys.CARD_ID;
import static es.sytenex.emdt.dive.analytics.AnalyticsKeys.CARD_IMPRESSION;
import static es.sytenex.emdt.dive.analytics.AnalyticsKeys.CARD_TYPE;
import static es.sytenex.emdt.dive.analytics.AnalyticsKeys.FROM;
import static es.sytenex.emdt.dive.analytics.AnalyticsKeys.HAS_IMAGE;
import static es.sytenex.emdt.dive.analytics.AnalyticsKeys.IS_CLICKABLE;
import static es.sytenex.emdt.dive.analytics.AnalyticsKeys.MOVIE_ID;
import static es.sytenex.emdt.dive.analytics.AnalyticsKeys.NULL_FIELD;
import static es.sytenex.emdt.dive.analytics.AnalyticsKeys.REFERRER_CARD_ID;
import static es.sytenex.emdt.dive.analytics.AnalyticsKeys.REFERRER_CONTENT_TYPE;
import static es.sytenex.emdt.dive.analytics.AnalyticsKeys.REFERRER_MOVIE_TIME;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.ui.utils.UiUtils;
import es.sytenex.emdt.dive.wrapper.carousel.BlackBoard;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicCarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The caller's list is stored as given, not copied, and getItemCount and onBindViewHolder read
   * it directly.
   */
  private final ArrayList<MiniCard> cards;
  private final LayoutInflater inflater;
  private final Typeface semiboldFont;
  private final Typeface regularFont;

  public MusicCarouselAdapter(Context context, ArrayList<MiniCard> cards) {
    inflater = LayoutInflater.from(context);
    this.cards = cards;
    this.semiboldFont = UiUtils.getTypeface(context, UiUtils.FontType.LATO_SEMIBOLD);
    this.regularFont = UiUtils.getTypeface(context, UiUtils.FontType.LATO_REGULAR);
  }

  /**
   * Gives one row per card with no extra footer slot, so an empty list gives 0 rows.
   */
  @Override public int getItemCount() {
    return this.cards.size();
  }

  /**
   * Every row shares one layout, so the same code is returned for all positions, and
   * onCreateViewHolder does not read it.
   */
  @Override public int getItemViewType(int position) {
    return 17;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    ViewGroup row = null;
    // The viewType argument is ignored, so every holder is a MusicRowHolder.
    row = (ViewGroup) inflater.inflate(R.layout.menu_music_row, parent, false);
    holder = new MusicRowHolder(row);
    return holder;
  }

  /**
   * Reads the card at holder.getAdapterPosition() rather than at the passed position.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Parsing according to the holder
    final MiniCard miniCard = this.cards.get(holder.getAdapterPosition());
    ((MusicRowHolder) holder).title.setTypeface(semiboldFont);
    ((MusicRowHolder) holder).subtitle.setTypeface(regularFont);
    // Missing or empty text is cleared to "" so a recycled row does not keep the previous card's
    // text.
    if (miniCard.getTitle() != null && miniCard.getTitle().length() > 0) {
      ((MusicRowHolder) holder).title.setText(miniCard.getTitle());
    } else {
      ((MusicRowHolder) holder).title.setText("");
    }
    if (miniCard.getSubtitle() != null && miniCard.getSubtitle().length() > 0) {
      ((MusicRowHolder) holder).subtitle.setText(miniCard.getSubtitle());
    } else {
      ((MusicRowHolder) holder).subtitle.setText("");
    }

    // Unlike CarouselAdapter, the source is always movie_music_detail and HAS_IMAGE is always
    // false, whatever the card type. The click listener below captures this same map.
    final HashMap<String, Object> analyticsData = new HashMap<>();
    analyticsData.put(CARD_ID, miniCard.getCardId());
    analyticsData.put(CARD_TYPE, miniCard.getType());
    analyticsData.put(FROM, "movie_music_detail");
    analyticsData.put(REFERRER_CARD_ID, NULL_FIELD);
    analyticsData.put(REFERRER_CONTENT_TYPE, NULL_FIELD);
    analyticsData.put(REFERRER_MOVIE_TIME, NULL_FIELD);
    analyticsData.put(MOVIE_ID, BlackBoard.getInstance().movieId);
    analyticsData.put(IS_CLICKABLE, miniCard.isHas_content());
    analyticsData.put(HAS_IMAGE, false);
    // Sent on every bind, so a row scrolled back into view is reported again.
    AnalyticsManager.getInstance().sendTrackEvent(CARD_IMPRESSION, analyticsData);

    ((MusicRowHolder) holder).container.setOnClickListener(new View.OnClickListener() {
      // Posts the card id and type on the front event bus, then sends the click event with the
      // impression data.
      @Override public void onClick(View view) {
        OpenCard event = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), miniCard.getCardId(),
            miniCard.getType());
        FrontEventBusManager.getInstance().post(event);
        AnalyticsManager.getInstance().sendTrackEvent(CARD_CLICKED, analyticsData);
      }
    });
  }

  /////////////////////////////////////////////////////////////////////////////
  // Holders
  /////////////////////////////////////////////////////////////////////////////
  private static class MusicRowHolder extends RecyclerView.ViewHolder {
    /**
     * The whole row view, which receives the click listener.
     */
    final RelativeLayout container;
    final TextView title;
    final TextView subtitle;

    MusicRowHolder(View row) {
      super(row);
      this.container = (RelativeLayout) row.findViewById(R.id.rel_musicrow_container);
      this.title = (TextView) row.findViewById(R.id.txtv_musicrow_title);
      this.subtitle = (TextView) row.findViewById(R.id.txtv_musicrow_subtitle);
    }
  }
}
