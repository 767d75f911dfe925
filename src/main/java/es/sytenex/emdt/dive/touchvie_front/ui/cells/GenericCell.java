/*
 * Builds the view for one carousel card from the inherited card field, filling a category label,
 * title, subtitle, buy button, thumbnail and like icon. Building the view sends a card-impression
 * analytics event, and the same property map is reused for later click events. Title and image
 * taps post an OpenCard event on the front event bus, and the buy button posts an OpenTravelShop
 * event; each of these acts only when the card has content. The like icon sends a set or delete
 * request through the REST interface. That request's callback updates analytics, the event bus,
 * the card's cached user state and the icon.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.cells;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.TypeOfCard;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.LikeCallback;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.LikeCard;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenTravelShop;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.CropSquareTransformation2;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.HashMap;

// Esta clase se encarga de pintar las celdas del content del front
public class GenericCell extends CarouselCell {

  /**
   * Each call inflates a fresh generic_cell layout and returns its container view. The card field
   * must already be set, because nearly every step dereferences card.getMiniCard() without a null
   * check. restInterface is final because the like listener captures it.
   */
  @Override
  public LinearLayout getView(final Context context, final SdkFrontInterface restInterface) {
    final Picasso picasso = Picasso.with(context);
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.generic_cell, null);
    LinearLayout cellLayout = (LinearLayout) view.findViewById(R.id.llay_genericcell_container);
    Typeface tf = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);

    // Title
    TextView celltitle = (TextView) view.findViewById(R.id.txtv_cell_title);
    String title;
    // The category label comes from mapping the card's type string through TypeOfCard. Any type
    // without a case here falls to the default label. FASHION shows the health-and-beauty string,
    // and HOME reuses the deco title string.
    switch (TypeOfCard.getTypeOfCard(card.getMiniCard().getType())) {
      case FASHION:
        title = context.getResources().getString(R.string.CAROUSEL_CELL_HEALTH_BEAUTY);
        break;
      case FOOD_DRINK:
        title = context.getResources().getString(R.string.CAROUSEL_CELL_FOOD);
        break;
      case HISTORIC:
        title = context.getResources().getString(R.string.CAROUSEL_CELL_HISTORY);
        break;
      case FAUNA_FLORA:
        title = context.getResources().getString(R.string.CAROUSEL_CELL_NATURE);
        break;
      case WEAPON:
        title = context.getResources().getString(R.string.CAROUSEL_CELL_WEAPONS);
        break;
      case HOME:
        title = context.getResources().getString(R.string.CAROUSEL_CELL_DECO_TITLE);
        break;
      case ART:
        title = context.getResources().getString(R.string.CAROUSEL_CELL_ART);
        break;
      case TECHONOLOGY:
        title = context.getResources().getString(R.string.CAROUSEL_CELL_TECHNOLOGY);
        break;
      case VEHICLE:
        title = context.getResources().getString(R.string.CAROUSEL_CELL_CARS);
        break;
      default:
        title = context.getResources().getString(R.string.CAROUSEL_CELL_DEFAULT_TYPE);
        break;
    }
    celltitle.setText(title);
    celltitle.setTypeface(tf);

    // Display title
    final TextView mainTitle = (TextView) view.findViewById(R.id.txtv_title);
    mainTitle.setTypeface(tf);
    // With a null title, the TextView keeps whatever text the layout gives it.
    if (this.card.getMiniCard().getTitle() != null)
      mainTitle.setText(this.card.getMiniCard().getTitle());

    // The map is built once per view and captured by both open-card listeners, so CARD_CLICKED
    // carries the same values as the impression. This includes FROM, which is the screen name read
    // at render time, not at click time.
    final HashMap<String, Object> properties = new HashMap<>();
    properties.put(AnalyticsKeys.CARD_ID, card.getMiniCard().getCardId());
    properties.put(AnalyticsKeys.CARD_TYPE, card.getMiniCard().getType());
    properties.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
    properties.put(AnalyticsKeys.REFERRER_CARD_ID, AnalyticsKeys.NULL_FIELD);
    properties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, AnalyticsKeys.NULL_FIELD);
    properties.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
    properties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
    properties.put(AnalyticsKeys.IS_CLICKABLE, this.card.getMiniCard().isHas_content());
    properties.put(AnalyticsKeys.HAS_IMAGE, true);
    // One impression is sent for every call to getView, so building the same card's view twice
    // reports it twice.
    FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, properties);

    mainTitle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // has_content is read when the tap happens, not when the view is built, so the current
        // value of the card's flag decides.
        if (card.getMiniCard().isHas_content()) {
          OpenCard event = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), card.getMiniCard().getCardId(), card.getMiniCard().getType());
          FrontEventBusManager.getInstance().post(event);
          FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
        }

      }
    });

    // Subtitle
    TextView subTitle = (TextView) view.findViewById(R.id.txtv_subtitle);
    subTitle.setTypeface(tf);
    if (this.card.getMiniCard().getSubtitle() != null)
      subTitle.setText(this.card.getMiniCard().getSubtitle());

    // Button buynow
    TextView buyNow = (TextView) view.findViewById(R.id.txtv_buy_now);
    buyNow.setTypeface(tf);
    // A null array and an empty array both hide the button with GONE, so it takes no space. With
    // one or more products the button shows, but a tap on a card without content does nothing.
    if (this.card.getMiniCard().getProducts() != null
        && this.card.getMiniCard().getProducts().length > 0) {
      buyNow.setVisibility(View.VISIBLE);

      buyNow.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (card.getMiniCard().isHas_content()) {
            // The MiniCard goes in the second argument and null in the third; HomeCell passes them
            // the other way round, with a different event id.
            OpenTravelShop travelShopEvent = new OpenTravelShop(FrontEventBusIds.OPEN_SHOP_FRAGMENT.getName(), card.getMiniCard(), null);
            FrontEventBusManager.getInstance().post(travelShopEvent);
          }
        }
      });
    } else {
      buyNow.setVisibility(View.GONE);
    }

    // Card Image
    final ImageView imageview = (ImageView) view.findViewById(R.id.imgv_card_image);
    final FrameLayout imageviewFallback = (FrameLayout) view.findViewById(R.id.flay_card_noimage);
    FrameLayout containerlayout = (FrameLayout) view.findViewById(R.id.flay_card_image_container);
    // The listener sits on the container frame, so taps on the no-image fallback open the card the
    // same way as taps on the loaded image.
    containerlayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (card.getMiniCard().isHas_content()) {
          OpenCard event = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), card.getMiniCard().getCardId(), card.getMiniCard().getType());
          FrontEventBusManager.getInstance().post(event);
          FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
        }
      }
    });

    // Only a non-null, non-empty thumb triggers a load. Otherwise the fallback is shown.
    if (this.card.getMiniCard().getImage() != null && this.card.getMiniCard().getImage().getThumb() != null
        && !this.card.getMiniCard().getImage().getThumb().isEmpty()) {
      // Only one of the image and the fallback is visible at a time; this branch flips both.
      imageviewFallback.setVisibility(View.GONE);
      imageview.setVisibility(View.VISIBLE);
      // Posting defers the load to a later message, so getMeasuredHeight is read after the view
      // has had a chance to be measured. Read right here, it would be 0 on the freshly inflated
      // view. The crop width comes from the genericcell_image_width dimen, and the anchors come
      // from the image's anchor X and Y.
      imageview.post(new Runnable() {
        @Override
        public void run() {
          picasso.load(card.getMiniCard().getImage().getThumb())
              .transform(new CropSquareTransformation2((int) context.getResources().getDimension(R.dimen.genericcell_image_width),
                  imageview.getMeasuredHeight(), card.getMiniCard().getImage().getAnchorX(), card.getMiniCard().getImage().getAnchorY())).priority(Picasso.Priority.HIGH).into(imageview);
        }
      });
    } else {
      imageviewFallback.setVisibility(View.VISIBLE);
      imageview.setVisibility(View.GONE);
    }

    // Like image
    final ImageView likeImage = (ImageView) view.findViewById(R.id.imgv_like);
    // A card with no user object is treated as not liked and gets the inactive icon.
    if (this.card.getMiniCard().getUser() != null && this.card.getMiniCard().getUser().isLiked()) {
      picasso.load(R.drawable.ico_like_active).priority(Picasso.Priority.HIGH).into(likeImage);
    } else {
      picasso.load(R.drawable.ico_like).priority(Picasso.Priority.HIGH).into(likeImage);
    }

    // Only onsetLike does work. The other three methods are empty, so a failed request leaves the
    // icon and the cached liked flag unchanged.
    LikeCallback likeCallback = new LikeCallback() {
      public void onLikesReceived(MiniCard[] cards) {
      }

      public void onLikesError(RestError error) {
      }

      @Override
      public void onsetLike(boolean liked, ImageView imgViewToPrint) {
        HashMap<String, Object> likeData = new HashMap<String, Object>();
        likeData.put(AnalyticsKeys.CARD_ID, card.getMiniCard().getCardId());
        likeData.put(AnalyticsKeys.LIKED, liked);
        likeData.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.LIKE, likeData);

        LikeCard event = new LikeCard(FrontEventBusIds.LIKE_CARD.getName(), card.getMiniCard().getCardId(), liked);
        FrontEventBusManager.getInstance().post(event);
        // Without a user object the new state cannot be cached, so every later tap again sends
        // setFrontLike.
        if (card.getMiniCard().getUser() != null)
          card.getMiniCard().getUser().setIsLiked(liked);
        if (liked)
          imgViewToPrint.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_like_active));
        else
          imgViewToPrint.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_like));
      }

      @Override
      public void onSetLikeError(RestError error) {

      }
    };

    likeImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The request follows the cached flag. If isLiked is true, deleteFrontLike is sent; once
        // onsetLike stores the returned value, the next tap follows that value instead.
        if (card.getMiniCard().getUser() != null && card.getMiniCard().getUser().isLiked()) {
          restInterface.deleteFrontLike(card.getMiniCard().getCardId(), likeImage, likeCallback);
        } else {
          restInterface.setFrontLike(card.getMiniCard().getCardId(), likeImage, likeCallback);
        }
      }
    });
    // The caller receives the container found by id, not the inflated root view.
    return cellLayout;
  }
}
