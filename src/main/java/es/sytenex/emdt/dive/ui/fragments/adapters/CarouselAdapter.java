/*
 * Feeds a RecyclerView with MiniCard items, choosing a layout for each card from its type and
 * whether it has a thumbnail, and optionally adding one footer row whose text depends on the
 * carousel category. getItemViewType picks an integer code, onCreateViewHolder inflates the layout
 * and holder for that code, and onBindViewHolder recomputes the code from the holder's adapter
 * position to fill the views. Each card bind sends an impression event to AnalyticsManager and
 * sets a click listener. That listener posts an OpenCard event to FrontEventBusManager and sends a
 * click event with the same data. The footer is stretched across all columns of a
 * StaggeredGridLayoutManager.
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
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.TypeOfCard;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CarouselMenuCategory;
import es.sytenex.emdt.dive.ui.utils.UiUtils;
import es.sytenex.emdt.dive.wrapper.carousel.BlackBoard;

import java.util.ArrayList;
import java.util.HashMap;

/** Adapter of MiniCards Carousel */
public class CarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Used only to load thumbnails into cards bound with view type 100.
   */
  private final Picasso picasso;
  /**
   * The caller's list is kept, not copied, so getItemCount and onBindViewHolder read the caller's
   * changes directly.
   */
  private final ArrayList<MiniCard> cards;
  private final LayoutInflater inflater;
  private final Context context;
  private final CarouselMenuCategory category;
  /**
   * Both fonts are looked up once here and reused on every bind rather than fetched per row.
   */
  private final Typeface semiboldFont;
  private final Typeface regularFont;
  /**
   * When true and the list is non-empty, one extra footer position follows the last card.
   */
  private final boolean showFooter;

  /**
   * Constructor
   *
   * @param context current Context
   * @param cards array of MiniCard
   * @param category category of this Carousel
   * @param showFooter if the footer needs to appear or not
   */
  public CarouselAdapter(Context context, ArrayList<MiniCard> cards, CarouselMenuCategory category,
      boolean showFooter) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    picasso = Picasso.with(context);
    this.cards = cards;
    this.category = category;
    this.showFooter = showFooter;
    this.semiboldFont = UiUtils.getTypeface(context, UiUtils.FontType.LATO_SEMIBOLD);
    this.regularFont = UiUtils.getTypeface(context, UiUtils.FontType.LATO_REGULAR);
  }

  /**
   * Adds one position only when a footer is wanted and at least one card exists, so an empty list
   * never shows a lone footer: 3 cards with showFooter give 4, and 0 cards give 0.
   */
  @Override public int getItemCount() {
    int numItems = 0;
    if (showFooter) {
      numItems = cards.size() > 0 ? cards.size() + 1 : 0;
    } else {
      numItems = cards.size();
    }
    return numItems;
  }

  /**
   * Returns 0 for a null or empty list and 120 for any position at or past the last card.
   * Otherwise it returns 10 for trivia or reference, 17 for song, 100 for a non-empty thumbnail,
   * and 101 for a card without one. The order of tests matters, so a trivia card with a thumbnail
   * still gets 10. With 3 cards, position 3 gives 120.
   */
  @Override public int getItemViewType(int position) {
    int viewType = 0;
    if (cards != null && cards.size() > 0) {
      // This is the default for positions past the cards, which within getItemCount is only the
      // footer slot.
      viewType = 120;
      if (position < cards.size()) {
        String type = cards.get(position).getType();
        if (TypeOfCard.TRIVIA.getName().equals(type) || TypeOfCard.REFERENCE.getName().
            equals(type)) {
          // Trivia Card
          viewType = 10;
        } else if (TypeOfCard.SONG.getName().equals(type)) {
          // Song Card
          viewType = 17;
        } else if (cards.get(position).getImage() != null
            && cards.get(position).getImage().getThumb() != null
            && cards.get(position).getImage().getThumb().length() > 0) {
          // Generic Card with image
          viewType = 100;
        } else {
          // Generic Card without image (actor)
          viewType = 101;
        }
      }
    }

    return viewType;
  }

  /**
   * Each code from getItemViewType maps to one layout and holder class, and these codes must stay
   * in step with those returned there and tested in onBindViewHolder.
   */
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    ViewGroup row = null;
    switch (viewType) {
      case 10:
        row = (ViewGroup) inflater.inflate(R.layout.minicard_trivia, parent, false);
        holder = new TriviaCardHolder(row);
        break;
      case 17:
        row = (ViewGroup) inflater.inflate(R.layout.minicard_song, parent, false);
        holder = new SongCardHolder(row);
        break;
      case 100:
        row = (ViewGroup) inflater.inflate(R.layout.minicard_generic, parent, false);
        holder = new GenericCardHolder(row);
        break;
      case 101:
        row = (ViewGroup) inflater.inflate(R.layout.minicard_actor_nophoto, parent, false);
        holder = new ActorNoPhotoHolder(row);
        break;
      case 120:
        row = (ViewGroup) inflater.inflate(R.layout.menu_category_footer, parent, false);
        holder = new CategoryFooterHolder(row);
        break;
      // Reached for code 0, which getItemViewType returns only for a null or empty list, and for
      // any unknown code.
      default:  // Generic Card
        row = (ViewGroup) inflater.inflate(R.layout.minicard_generic, parent, false);
        holder = new GenericCardHolder(row);
    }
    return holder;
  }

  /**
   * Works from getAdapterPosition() rather than the passed position, so a holder with no position
   * (negative) is left unbound. A position inside the list binds a card, and a later position
   * binds the footer.
   */
  @Override public void onBindViewHolder(final RecyclerView.ViewHolder holderFinal, int posit) {
    if (holderFinal.getAdapterPosition() >= 0
        && holderFinal.getAdapterPosition() < cards.size()) {
      // Recomputing the code selects the same branch that chose the holder class in
      // onCreateViewHolder, so each cast below matches the holder.
      int viewType = this.getItemViewType(holderFinal.getAdapterPosition());

      // Parsing according to the holder
      final MiniCard miniCard = cards.get(holderFinal.getAdapterPosition());
      if (viewType == 100) {
        // getItemViewType returns 100 only after checking the image and a non-empty thumb, and the
        // thumb is checked again before loading.
        if (miniCard.getImage().getThumb() != null && miniCard.getImage().getThumb().length() > 0) {
          picasso.load(miniCard.getImage().getThumb()).into(((GenericCardHolder) holderFinal).image);
        }
        ((GenericCardHolder) holderFinal).title.setTypeface(semiboldFont);
        ((GenericCardHolder) holderFinal).subtitle.setTypeface(regularFont);
        // Missing or empty titles are set to "" explicitly so a recycled view does not keep the
        // previous card's text.
        if (miniCard.getTitle() != null && miniCard.getTitle().length() > 0) {
          ((GenericCardHolder) holderFinal).title.setText(miniCard.getTitle());
        } else {
          ((GenericCardHolder) holderFinal).title.setText("");
        }
        if (miniCard.getSubtitle() != null && miniCard.getSubtitle().length() > 0) {
          ((GenericCardHolder) holderFinal).subtitle.setText(miniCard.getSubtitle());
        } else {
          ((GenericCardHolder) holderFinal).subtitle.setText("");
        }
      } else if (viewType == 101) {
        ((ActorNoPhotoHolder) holderFinal).title.setTypeface(semiboldFont);
        if (miniCard.getTitle() != null && miniCard.getTitle().length() > 0) {
          ((ActorNoPhotoHolder) holderFinal).title.setText(miniCard.getTitle());
        } else {
          ((ActorNoPhotoHolder) holderFinal).title.setText("");
        }
      } else if (viewType == 10) {
        ((TriviaCardHolder) holderFinal).title.setTypeface(semiboldFont);
        if (miniCard.getTitle() != null && miniCard.getTitle().length() > 0) {
          ((TriviaCardHolder) holderFinal).title.setText(miniCard.getTitle());
        } else {
          ((TriviaCardHolder) holderFinal).title.setText("");
        }
      } else if (viewType == 17) {
        ((SongCardHolder) holderFinal).title.setTypeface(semiboldFont);
        ((SongCardHolder) holderFinal).subtitle.setTypeface(regularFont);
        if (miniCard.getTitle() != null && miniCard.getTitle().length() > 0) {
          ((SongCardHolder) holderFinal).title.setText(miniCard.getTitle());
        } else {
          ((SongCardHolder) holderFinal).title.setText("");
        }
        if (miniCard.getSubtitle() != null && miniCard.getSubtitle().length() > 0) {
          ((SongCardHolder) holderFinal).subtitle.setText(miniCard.getSubtitle());
        } else {
          ((SongCardHolder) holderFinal).subtitle.setText("");
        }
      }

      // A new map is built on each bind, and the click listener captures this same map so a click
      // reports the fields sent with the impression.
      final HashMap<String, Object> analyticsData = new HashMap<>();
      analyticsData.put(CARD_ID, miniCard.getCardId());
      String type = miniCard.getType();
      analyticsData.put(CARD_TYPE, type);
      // Location and vehicle cards report an image and their own source screen, and trivia reports
      // no image. Every other type, song and reference included, gets the generic values.
      if (TypeOfCard.LOCATION.getName().equals(type)) {
        analyticsData.put(HAS_IMAGE, true);
        analyticsData.put(FROM, "movie_locations_detail");
      } else if (TypeOfCard.VEHICLE.getName().equals(type)) {
        analyticsData.put(HAS_IMAGE, true);
        analyticsData.put(FROM, "movie_vehicles_detail");
      } else if (TypeOfCard.TRIVIA.getName().equals(type)) {
        analyticsData.put(HAS_IMAGE, false);
        analyticsData.put(FROM, "movie_trivia_detail");
      } else {
        analyticsData.put(HAS_IMAGE, true);
        analyticsData.put(FROM, "movie_other_categories_detail");
      }
      // Carousel cards have no referring card, so the referrer fields are filled with the
      // NULL_FIELD marker.
      analyticsData.put(REFERRER_CARD_ID, NULL_FIELD);
      analyticsData.put(REFERRER_CONTENT_TYPE, NULL_FIELD);
      analyticsData.put(REFERRER_MOVIE_TIME, NULL_FIELD);
      analyticsData.put(MOVIE_ID, BlackBoard.getInstance().movieId);
      analyticsData.put(IS_CLICKABLE, miniCard.isHas_content());
      // The impression is sent on every bind, so a card scrolled away and back into view is
      // reported again.
      AnalyticsManager.getInstance().sendTrackEvent(CARD_IMPRESSION, analyticsData);

      ((BaseCardHolder) holderFinal).cardView.setOnClickListener(new View.OnClickListener() {
        // Posts the card id and type on the front event bus, then sends the click event with the
        // impression data.
        @Override public void onClick(View view) {
          OpenCard event =
              new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), miniCard.getCardId(),
                  miniCard.getType());
          FrontEventBusManager.getInstance().post(event);
          AnalyticsManager.getInstance().sendTrackEvent(CARD_CLICKED, analyticsData);
        }
      });
    } else if (holderFinal.getAdapterPosition() > 0) {
      // Footer
      switch (category) {
        // Any category not matched below leaves the footer text as inflated or as set by this
        // holder's previous bind.
        case LOCATIONS_AND_TRAVEL:
          ((CategoryFooterHolder) holderFinal).footerText.setText(
              context.getResources().getString(R.string.CAROUSEL_MENU_LOCATION_CONTENT));
          break;
        case VEHICLES_AND_MORE:
          ((CategoryFooterHolder) holderFinal).footerText.setText(
              context.getResources().getString(R.string.CAROUSEL_MENU_VEHICULE_CONTENT));
          break;
        case TRIVIA:
          ((CategoryFooterHolder) holderFinal).footerText.setText(
              context.getResources().getString(R.string.CAROUSEL_MENU_TRIVIA_CONTENT));
          break;
        case MUSIC:
          ((CategoryFooterHolder) holderFinal).footerText.setText(
              context.getResources().getString(R.string.CAROUSEL_MENU_SONG_CONTENT));
          break;
        case OTHER:
          ((CategoryFooterHolder) holderFinal).footerText.setText(
              context.getResources().getString(R.string.CAROUSEL_MENU_OTHER_CONTENT));
          break;
      }

      // 'Move' the footer to a separate row
      StaggeredGridLayoutManager.LayoutParams layoutParams =
          new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
              StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
      // Without full span the footer would take a single column of the staggered grid like a card,
      // and new params are set on each bind.
      layoutParams.setFullSpan(true);
      holderFinal.itemView.setLayoutParams(layoutParams);
    }
  }

  /////////////////////////////////////////////////////////////////////////////
  // Holders
  /////////////////////////////////////////////////////////////////////////////
  static class BaseCardHolder extends RecyclerView.ViewHolder {

    /**
     * Each subclass constructor sets this from its own layout, and onBindViewHolder attaches the
     * click listener to it.
     */
    CardView cardView;

    BaseCardHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Holder for code 100, also used as the fallback for unknown codes.
   */
  private static class GenericCardHolder extends BaseCardHolder {

    final ImageView image;
    final TextView title;
    final TextView subtitle;

    GenericCardHolder(View row) {
      super(row);
      cardView = (CardView) row.findViewById(R.id.minicard_generic_cardview);
      this.image = (ImageView) row.findViewById(R.id.minicard_generic_image);
      this.title = (TextView) row.findViewById(R.id.minicard_generic_title);
      this.subtitle = (TextView) row.findViewById(R.id.minicard_generic_subtitle);
    }
  }

  /**
   * Holder for code 101, which shows only a title.
   */
  private static class ActorNoPhotoHolder extends BaseCardHolder {

    final TextView title;

    ActorNoPhotoHolder(View row) {
      super(row);
      cardView = (CardView) row.findViewById(R.id.minicard_actor_nophoto_cardview);
      this.title = (TextView) row.findViewById(R.id.minicard_actor_nophoto_title);
    }
  }

  /**
   * Holder for code 10, shared by trivia and reference cards.
   */
  private static class TriviaCardHolder extends BaseCardHolder {

    final TextView title;

    TriviaCardHolder(View row) {
      super(row);
      cardView = (CardView) row.findViewById(R.id.minicard_trivia_cardview);
      this.title = (TextView) row.findViewById(R.id.minicard_trivia_title);
    }
  }

  /**
   * Holder for code 17, a song card with a title and subtitle.
   */
  private static class SongCardHolder extends BaseCardHolder {

    final TextView title;
    final TextView subtitle;

    SongCardHolder(View row) {
      super(row);
      cardView = (CardView) row.findViewById(R.id.minicard_song_cardview);
      this.title = (TextView) row.findViewById(R.id.minicard_song_title);
      this.subtitle = (TextView) row.findViewById(R.id.minicard_song_subtitle);
    }
  }

  /**
   * Holder for code 120. It extends RecyclerView.ViewHolder directly, so it has no cardView and
   * gets no click listener.
   */
  private static class CategoryFooterHolder extends RecyclerView.ViewHolder {

    final TextView footerText;

    CategoryFooterHolder(View row) {
      super(row);
      this.footerText = (TextView) row.findViewById(R.id.txtv_menu_category_footer);
    }
  }
}
