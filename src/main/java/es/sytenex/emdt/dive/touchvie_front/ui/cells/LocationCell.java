/*
 * Builds the view for a location card in a carousel from the inherited card field, which must be
 * set before getView runs. The header is filled from the card's MiniCard: a cropped thumbnail or a
 * placeholder, then title, subtitle and a reservation link for travel products. Below the header
 * it lists the target cards of the first "featured_in" relation. Each build sends one
 * CARD_IMPRESSION analytics event. Clicks post OpenCard or OpenTravelShop events to
 * FrontEventBusManager, and each click that opens the card also sends CARD_CLICKED with the
 * impression's property map.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.cells;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRelData;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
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

public class LocationCell extends CarouselCell {

	@Override
	public LinearLayout getView(final Context context, SdkFrontInterface restInterface) {

		// Stored on the inherited field before anything else and also handed to the
		// CellListRowAdapter built further down.
		this.restInterface = restInterface;
		Picasso picasso = Picasso.with(context);

		Typeface latoRegular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so layout_* attributes on the layout's root element are not
		// applied; only llay_container from inside it is returned.
		View view = inflater.inflate(R.layout.location_cell, null);

		final MiniCard cardData = card.getMiniCard();
		LinearLayout llay_container = (LinearLayout) view.findViewById(R.id.llay_container);
		LinearListLayout lllay_list_list = (LinearListLayout) view.findViewById(R.id.lllay_list_list);

		FrameLayout flay_header_photo_container = (FrameLayout) view.findViewById(R.id.flay_header_photo_container);

		ImageView imgv_header_nophoto = (ImageView) view.findViewById(R.id.imgv_header_nophoto);
		ImageView imgv_header_photo = (ImageView) view.findViewById(R.id.imgv_header_photo);
		TextView txtv_header_title = (TextView) view.findViewById(R.id.txtv_header_title);
		TextView txtv_header_subtitle = (TextView) view.findViewById(R.id.txtv_header_subtitle);
		TextView txtv_header_link = (TextView) view.findViewById(R.id.txtv_header_link);

		TextView txtv_celllist_title = (TextView) view.findViewById(R.id.txtv_celllist_title);
		LinearLayout list_layout = (LinearLayout) view.findViewById(R.id.list_layout);
		// The list section starts hidden and becomes visible only when the featured_in relation
		// has a data array.
		list_layout.setVisibility(View.GONE);

		// The photo path needs a non-null image with a non-empty thumb URL; a null image, a null
		// thumb or an empty string all fall through to the placeholder.
		if (cardData.getImage() != null && cardData.getImage().getThumb()!=null && cardData.getImage().getThumb().length()>0) {

			imgv_header_photo.setVisibility(View.VISIBLE);
			imgv_header_nophoto.setVisibility(View.GONE);
			// Width and height both come from cellheader_image_size, so the thumbnail is cut
			// square, and the image's anchor X and Y go to the transformation along with them.
			picasso.load(cardData.getImage().getThumb())
					.transform(new CropSquareTransformation2(
							(int) context.getResources().getDimension(R.dimen.cellheader_image_size),
							(int) context.getResources().getDimension(R.dimen.cellheader_image_size),
							cardData.getImage().getAnchorX(), cardData.getImage().getAnchorY()))
					.into(imgv_header_photo);

		} else {

			imgv_header_photo.setVisibility(View.GONE);
			imgv_header_nophoto.setVisibility(View.VISIBLE);
		}

        // Final because the click listeners below reuse this same map for CARD_CLICKED, so FROM
        // keeps the screen name read at build time, not at click time. HAS_IMAGE is reported true
        // whichever header image branch ran.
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


		if (cardData.getTitle() != null && cardData.getTitle().length()>0) {

			// The title listener is attached only for cards with content; otherwise the title
			// shows as plain text and ignores taps.
			if (cardData.isHas_content()) {

				//"onClick" del titulo
				txtv_header_title.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), cardData.getCardId(), cardData.getType());
						FrontEventBusManager.getInstance().post(openCard);
                        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
					}
				});
			}

			txtv_header_title.setVisibility(View.VISIBLE);
			txtv_header_title.setText(cardData.getTitle());
			txtv_header_title.setTypeface(latoRegular);
		}
		else
			txtv_header_title.setVisibility(View.GONE);



		//"onClick" de la imagen
		    flay_header_photo_container.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {


					if (cardData.isHas_content())  {
						OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), cardData.getCardId(),cardData.getType());
						FrontEventBusManager.getInstance().post(openCard);
                        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
					}
					//else, do nothing
				}
			});



		// An empty or null subtitle hides the view; otherwise LinkMovementMethod lets any link
		// spans in the text react to touches.
		if (cardData.getSubtitle() != null && cardData.getSubtitle().length()>0) {

			txtv_header_subtitle.setVisibility(View.VISIBLE);
			txtv_header_subtitle.setText(cardData.getSubtitle());

			//"onClick" de subtitulo
			if (cardData.isHas_content()) {

				txtv_header_subtitle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), cardData.getCardId(),cardData.getType());
						FrontEventBusManager.getInstance().post(openCard);
                        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
					}
				});
			}

			txtv_header_subtitle.setText(cardData.getSubtitle());
			txtv_header_subtitle.setTypeface(latoRegular);
			txtv_header_subtitle.setMovementMethod(LinkMovementMethod.getInstance());
		}
		else
			txtv_header_subtitle.setVisibility(View.GONE);

		//Si es una location de viajes, mostramos el botón make reservation
        if (cardData.getProducts()!=null
                && cardData.getProducts().length>0
                && cardData.getProducts()[0].getCategory().equals("travel") ) {

				// Reached only when the first product's category equals "travel"; later products
				// are not examined. The link's visibility is not changed here, so it keeps its
				// layout default in both cases.
				txtv_header_link.setText(R.string.MAKE_RESERVATION);
				txtv_header_link.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Carries the whole MiniCard, with null as the third argument.
						OpenTravelShop openTravelShop = new OpenTravelShop(FrontEventBusIds.OPEN_TRAVEL_FRAGMENT.getName(), cardData,null);
						FrontEventBusManager.getInstance().post(openTravelShop);
					}
				});
		}

		// Only the first featured_in relation is read, and it is cast to DupleRel, so that
		// relation must be of that type.
		Relation rel=null;
		ArrayList<Relation> relations=card.getRelations("featured_in");
		if (relations!=null && relations.size()>0) {
			rel = relations.get(0);
		}

		if (rel != null && ((DupleRel)rel).getData() != null) {

			// preparamos adapters con cada tipo de lista
			ArrayList<MiniCard> arrayCards = new ArrayList<MiniCard>();
			// Entries whose target card is null are skipped, so arrayCards can end up shorter than
			// the data array, or empty.
			for (DupleRelData relData : ((DupleRel)rel).getData()) {
				if (relData.getTo() != null) {

					arrayCards.add(relData.getTo());
				}
			}

			// The section title is set only when at least one card was collected, but the section
			// below is shown either way, so an empty result shows the layout's default title text
			// over an empty list.
			if (arrayCards.size()>0) {
				txtv_celllist_title.setText(context.getResources().getString(R.string.CARD_MODULE_FILMED_IN));
			}

			list_layout.setVisibility(View.VISIBLE);
			// creamos adapter con el tipo de lista y las cartas del tipo
			CellListRowAdapter adapter = new CellListRowAdapter(context, arrayCards, card, restInterface,true);
			lllay_list_list.setList(adapter, false, null);
		}

		else
			list_layout.setVisibility(View.GONE);


		// The container is returned, not the inflated root, and the caller places it.
		return llay_container;
	}
}
