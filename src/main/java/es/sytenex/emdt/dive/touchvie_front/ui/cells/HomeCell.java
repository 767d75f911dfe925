/*
 * Builds the view for a home-type card. It has a header with photo, title, subtitle and an
 * optional shop link, followed by a list of at most three related cards from the card's
 * "home_off_relation" relation. Building the view sends an impression analytics event. Header taps
 * post OpenCard on the front event bus when the card has content, and the link posts
 * OpenTravelShop when the first product is a travel product. When the relation holds more than
 * three cards, a view-more link opens the parent card. CellListRowAdapter renders the related
 * cards inside a LinearListLayout.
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
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenTravelShop;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.CellListRowAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.CropSquareTransformation2;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;
import es.sytenex.emdt.dive.touchvie_front.ui.views.LinearListLayout;

import java.util.ArrayList;
import java.util.HashMap;

// Esta celda se encarga de pintar las celdas de tipo Home
public class HomeCell extends CarouselCell {

  /**
   * The interface is stored in the inherited restInterface field and is also handed directly to
   * the list adapter. Both branches at the end return the same cellContainer; the card field must
   * be set before this call.
   */
  @Override
  public LinearLayout getView(final Context context, SdkFrontInterface restInterface) {
    this.restInterface = restInterface;
    final Picasso picasso = Picasso.with(context);

    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    final Typeface tf = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);

    View view = inflater.inflate(R.layout.deco_cell, null);
    final MiniCard cardData = this.card.getMiniCard();

    final LinearLayout cellContainer = (LinearLayout) view.findViewById(R.id.llay_container);
    final LinearListLayout listListLayout = (LinearListLayout) view.findViewById(R.id.lllay_list_list);

    final FrameLayout headerPhotocontainer = (FrameLayout) view.findViewById(R.id.flay_header_photo_container);
    final ImageView headerNophoto = (ImageView) view.findViewById(R.id.imgv_header_nophoto);
    final ImageView headerPhoto = (ImageView) view.findViewById(R.id.imgv_header_photo);
    final TextView headerTitle = (TextView) view.findViewById(R.id.txtv_header_title);
    final TextView headerSubtitle = (TextView) view.findViewById(R.id.txtv_header_subtitle);
    final TextView headerLink = (TextView) view.findViewById(R.id.txtv_header_link);
    TextView headerViewmore = (TextView) view.findViewById(R.id.txtv_view_more);
    TextView title = (TextView) view.findViewById(R.id.txtv_celllist_title);
    LinearLayout listContainer = (LinearLayout) view.findViewById(R.id.list_layout);
    // The list stays hidden unless the relation below yields data.
    listContainer.setVisibility(View.GONE);

    // Photo
    if (cardData.getImage() != null && cardData.getImage().getThumb() != null && cardData.getImage().getThumb().length() > 0) {
      headerPhoto.setVisibility(View.VISIBLE);
      headerNophoto.setVisibility(View.GONE);
      picasso.load(cardData.getImage().getThumb())
          .transform(new CropSquareTransformation2(
              (int) context.getResources().getDimension(R.dimen.cellheader_image_size),
              (int) context.getResources().getDimension(R.dimen.cellheader_image_size),
              cardData.getImage().getAnchorX(), cardData.getImage().getAnchorY()))
          .into(headerPhoto);
    } else {
      headerPhoto.setVisibility(View.GONE);
      headerNophoto.setVisibility(View.VISIBLE);
    }

    // These values match those built in GenericCell. The title and photo listeners capture this
    // map for their CARD_CLICKED events.
    final HashMap<String, Object> properties = new HashMap<>();
    properties.put(AnalyticsKeys.CARD_ID, cardData.getCardId());
    properties.put(AnalyticsKeys.CARD_TYPE, cardData.getType());
    properties.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
    properties.put(AnalyticsKeys.REFERRER_CARD_ID, AnalyticsKeys.NULL_FIELD);
    properties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, AnalyticsKeys.NULL_FIELD);
    properties.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
    properties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
    properties.put(AnalyticsKeys.IS_CLICKABLE, cardData.isHas_content());
    properties.put(AnalyticsKeys.HAS_IMAGE, true);
    FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, properties);

    // MainTitle
    if (cardData.getTitle() != null && cardData.getTitle().length() > 0) {
      headerTitle.setVisibility(View.VISIBLE);
      headerTitle.setText(cardData.getTitle());

      // The title only opens the card when the card has content
      if (cardData.isHas_content()) {
        headerTitle.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            OpenCard event = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), cardData.getCardId(), cardData.getType());
            FrontEventBusManager.getInstance().post(event);
            FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
          }
        });
      }

      headerTitle.setText(cardData.getTitle());
      headerTitle.setTypeface(tf);
    } else {
      headerTitle.setVisibility(View.GONE);
    }
    // This listener is attached whether or not a title is shown, so the photo stays tappable on
    // its own.
    headerPhotocontainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (cardData.isHas_content()) {
          OpenCard event = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), cardData.getCardId(), cardData.getType());
          FrontEventBusManager.getInstance().post(event);
          FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
        }
      }
    });

    // SubTitle
    if (cardData.getSubtitle() != null && cardData.getSubtitle().length() > 0) {
      headerSubtitle.setVisibility(View.VISIBLE);
      headerSubtitle.setText(cardData.getSubtitle());
      headerSubtitle.setTypeface(tf);
    } else {
      headerSubtitle.setVisibility(View.GONE);
    }

    // Order now
    if (cardData.getProducts() != null && cardData.getProducts().length > 0) {
      if (cardData.getProducts()[0].getCategory().equals("travel")) {
        headerLink.setText(R.string.BUY_NOW);
        headerLink.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The whole carousel card is passed in the third argument, with the deco shop event
            // id.
            OpenTravelShop travelShopEvent = new OpenTravelShop(FrontEventBusIds.OPEN_DECO_SHOP_FRAGMENT.getName(), null, card);
            FrontEventBusManager.getInstance().post(travelShopEvent);
          }
        });
      }
    }

    // Get the Carrusel
    Relation homeRelations = null;
    // Only the first entry under the key is used. It is cast to SingleRel, so an entry of any
    // other Relation type throws ClassCastException.
    if (card.getRelations("home_off_relation") != null && card.getRelations("home_off_relation").size() > 0)
      homeRelations = (Relation) card.getRelations("home_off_relation").get(0);
    if (homeRelations != null && ((SingleRel) homeRelations).getData() != null) {
      ArrayList<MiniCard> miniCarrusel = new ArrayList<MiniCard>();
      // The loop variable shadows the card field. With five items, the first three are added; on
      // the fourth, the size is already 3, so view-more is shown and the loop stops. With exactly
      // three items, all are added and view-more keeps its layout state.
      for (MiniCard card : ((SingleRel) homeRelations).getData()) {
        if (miniCarrusel.size() == 3) {
          headerViewmore.setVisibility(View.VISIBLE);
          headerViewmore.setText(context.getResources().getString(R.string.VIEW_MORE));
          headerViewmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              // This tap sends no CARD_CLICKED analytics and does not check has_content.
              OpenCard event = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), cardData.getCardId(), cardData.getType());
              FrontEventBusManager.getInstance().post(event);
            }
          });
          break;
        } else
          miniCarrusel.add(card);
      }

      // An empty data list still makes the list container visible, but leaves the title with its
      // layout text.
      if (miniCarrusel.size() > 0)
        title.setText(context.getResources().getString(R.string.CAROUSEL_CELL_DECO_TITLE));

      listContainer.setVisibility(View.VISIBLE);
      // Set the carrusel adapter
      CellListRowAdapter adapter = new CellListRowAdapter(context, miniCarrusel, card, restInterface, true);
      listListLayout.setList(adapter, false, null);
      return cellContainer;
    } else {
      // The container was already hidden above; this branch returns the header-only view.
      listContainer.setVisibility(View.GONE);
      return cellContainer;
    }
  }
}
