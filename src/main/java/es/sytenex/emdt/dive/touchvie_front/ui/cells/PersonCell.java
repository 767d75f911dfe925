/*
 * Builds the view for a character card in a carousel from the inherited card field. The header
 * shows the thumbnail, the actor from the first "played_by" relation as title, and the character's
 * own title, formatted through CAROUSEL_AS_CHARACTER, as subtitle. Below it, up to three outfit
 * cards from the "fashion_off_movie" relations appear, with a "view more" link when there are
 * more. Clickable text uses ClickableCard spans and the photo uses a click listener. Both post
 * OpenCard to FrontEventBusManager and send CARD_CLICKED with the same properties as the matching
 * impression. Building the list changes the card's own relation objects, because later
 * fashion_off_movie relations are merged into the first one.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.cells;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import java.util.Arrays;
import java.util.HashMap;

public class PersonCell extends CarouselCell {


	/**
	 * Read inside getView to pick the "view more" label: true gives SEE_ALL_COMPLETE_THE_LOOK and
	 * false gives CAROUSEL_SEE_ALL_LOOK, so set it before getView.
	 */
	boolean isMenu =false;

	@Override
	public LinearLayout getView(final Context context, SdkFrontInterface restInterface) {


		// Unlike LocationCell, restInterface is not stored on the inherited field here; it is only
		// passed on to the list adapter.
		Picasso picasso = Picasso.with(context);

		final MiniCard cardData = card.getMiniCard();

		Typeface latoRegular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.person_cell, null);
		LinearLayout llay_container = (LinearLayout) view.findViewById(R.id.llay_container);

		FrameLayout flay_header_photo_container = (FrameLayout) view.findViewById(R.id.flay_header_photo_container);


		ImageView imgv_header_nophoto = (ImageView) view.findViewById(R.id.imgv_header_nophoto);
		ImageView imgv_header_photo = (ImageView) view.findViewById(R.id.imgv_header_photo);
		TextView txtv_header_title = (TextView) view.findViewById(R.id.txtv_header_title);
		TextView txtv_header_subtitle = (TextView) view.findViewById(R.id.txtv_header_subtitle);
		TextView txtv_celllist_title = (TextView) view.findViewById(R.id.txtv_celllist_title);
		LinearLayout list_layout = (LinearLayout) view.findViewById(R.id.list_layout);
		LinearListLayout lllay_list_list = (LinearListLayout) view.findViewById(R.id.lllay_list_list);
		TextView txtv_view_more = (TextView) view.findViewById(R.id.txtv_view_more);

		// Both the section and the list inside it start hidden, and both are shown together only
		// when fashion data is found.
		list_layout.setVisibility(View.GONE);
		lllay_list_list.setVisibility(View.GONE);

		// Same rule as LocationCell: only a non-empty thumb URL loads a photo, and anything else
		// shows the placeholder.
		if (cardData.getImage() != null && cardData .getImage().getThumb()!=null && cardData.getImage().getThumb().length()>0) {

			imgv_header_photo.setVisibility(View.VISIBLE);
			imgv_header_nophoto.setVisibility(View.GONE);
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

		// Only the first played_by relation is used, and it is cast to DupleRel.
		Relation rel=null;
		ArrayList<Relation> relations=card.getRelations("played_by");
		if (relations!=null && relations.size()>0) {
			rel = relations.get(0);
		}
		if (rel != null && ((DupleRel)rel).getData() != null) {

			// Made visible as soon as the relation has a data array, even if no entry ends up
			// qualifying; in that case the title keeps its layout text.
			txtv_header_title.setVisibility(View.VISIBLE);

			// Each entry with a non-null target sends an impression before its title is checked,
			// so entries with empty titles before the first usable one each send an impression
			// too. The loop stops at the first target with a non-empty title.
			for (DupleRelData relData : ((DupleRel)rel).getData()) {

				if (relData.getTo() != null) {

					//Found first actor
                    final HashMap<String, Object> propertiesActor = new HashMap<>();
                    propertiesActor.put(AnalyticsKeys.CARD_ID, relData.getTo().getCardId());
                    propertiesActor.put(AnalyticsKeys.CARD_TYPE, relData.getTo().getType());
                    propertiesActor.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
                    propertiesActor.put(AnalyticsKeys.REFERRER_CARD_ID, AnalyticsKeys.NULL_FIELD);
                    propertiesActor.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, AnalyticsKeys.NULL_FIELD);
                    propertiesActor.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
                    propertiesActor.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
                    propertiesActor.put(AnalyticsKeys.IS_CLICKABLE, relData.getTo().isHas_content());
                    propertiesActor.put(AnalyticsKeys.HAS_IMAGE, true);
                    FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, propertiesActor);


                    if (relData.getTo().getTitle() != null && relData.getTo().getTitle().length()>0) {

						SpannableString strTo = new SpannableString(relData.getTo().getTitle());
						if (relData.getTo().isHas_content()) {
							// The spannable holds exactly the title, so indexOf returns 0 and the
							// span covers the whole text; a 5-character title gets a span from 0
							// to 5.
							strTo.setSpan(new ForegroundColorSpan(es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils.getColor(context, R.color.emdt_camel)), strTo.toString().indexOf(relData.getTo().getTitle()) , strTo.toString().indexOf(relData.getTo().getTitle()) + relData.getTo().getTitle().length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							// The clickable span shares the colour span's range, so the whole
							// actor name opens the actor's card.
							strTo.setSpan(new ClickableCard(relData.getTo().getCardId(), relData.getTo().getType(),propertiesActor), strTo.toString().indexOf(relData.getTo().getTitle()) , strTo.toString().indexOf(relData.getTo().getTitle()) + relData.getTo().getTitle().length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


							// The photo opens the actor's card, not the character's, and this
							// happens only when the actor has content.
							flay_header_photo_container.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {

									OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), relData.getTo().getCardId(),relData.getTo().getType());
									FrontEventBusManager.getInstance().post(openCard);
                                    FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, propertiesActor);

                                }
							});

						}

						txtv_header_title.setText(strTo);
						txtv_header_title.setTypeface(latoRegular);
						// Without LinkMovementMethod the TextView would not pass taps to the
						// ClickableCard span.
						txtv_header_title.setMovementMethod(LinkMovementMethod.getInstance());

						//Just show first actor
						break;
					}
				}
			}
		}
		else
			txtv_header_title.setVisibility(View.GONE);

		if (cardData.getTitle() != null && cardData.getTitle().length()>0) {

			txtv_header_subtitle.setVisibility(View.VISIBLE);

            // HAS_IMAGE is false here while the actor impression reports true, so the two events
            // differ in that field.
            final HashMap<String, Object> propertiesCharacter = new HashMap<>();
            propertiesCharacter.put(AnalyticsKeys.CARD_ID, cardData.getCardId());
            propertiesCharacter.put(AnalyticsKeys.CARD_TYPE, cardData.getType());
            propertiesCharacter.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
            propertiesCharacter.put(AnalyticsKeys.REFERRER_CARD_ID, AnalyticsKeys.NULL_FIELD);
            propertiesCharacter.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, AnalyticsKeys.NULL_FIELD);
            propertiesCharacter.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
            propertiesCharacter.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
            propertiesCharacter.put(AnalyticsKeys.IS_CLICKABLE, cardData.isHas_content());
            propertiesCharacter.put(AnalyticsKeys.HAS_IMAGE, false);
            FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, propertiesCharacter);


            // The title is placed inside a formatted string, so indexOf finds where it lands. If
            // the result is 10 characters long and ends with a 4-character title, the spans cover
            // 6 to 10. indexOf finds the first match, so if the fixed text already contains the
            // title, the span lands on that earlier match.
            SpannableString strTo = new SpannableString(context.getString(R.string.CAROUSEL_AS_CHARACTER, cardData.getTitle()));
            if (cardData.isHas_content()) {

                strTo.setSpan(new ForegroundColorSpan(es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils.getColor(context, R.color.emdt_beige)), strTo.toString().indexOf(cardData.getTitle()), strTo.toString().indexOf(cardData.getTitle()) + cardData.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                strTo.setSpan(new ClickableCard(cardData.getCardId(), cardData.getType(), propertiesCharacter), strTo.toString().indexOf(cardData.getTitle()), strTo.toString().indexOf(cardData.getTitle()) + cardData.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                // The photo listener is added only if the actor block did not set one, so a
                // clickable actor takes the photo tap ahead of the character.
                if (!flay_header_photo_container.hasOnClickListeners()) {


                    flay_header_photo_container.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), cardData.getCardId(), cardData.getType());
                            FrontEventBusManager.getInstance().post(openCard);
                            FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, propertiesCharacter);
                        }
                    });

                }
            } else {

                // A character without content gets the warmGrey colour and no click span, so the
                // name is shown but does nothing when tapped.
                strTo.setSpan(new ForegroundColorSpan(es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils.getColor(context, R.color.warmGrey)), strTo.toString().indexOf(cardData.getTitle()), strTo.toString().indexOf(cardData.getTitle()) + cardData.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            txtv_header_subtitle.setText(strTo);
            txtv_header_subtitle.setTypeface(latoRegular);

            txtv_header_subtitle.setMovementMethod(LinkMovementMethod.getInstance());
        } else
            txtv_header_subtitle.setVisibility(View.GONE);

		// rel is reused here, replacing the played_by relation used above.
		relations = card.getRelations("fashion_off_movie");
		if (relations!=null && relations.size()>0) {
			rel = relations.get(0);

			//Merge same relation type
			ArrayList<DupleRelData> lstData=null;
			// The merge starts at index 1. Each later relation with data has its entries appended
			// to lstData and is then emptied with a zero-length array. With three relations of 2,
			// 3 and 1 entries, the first ends up with 6 and the others with 0. A second getView
			// call then finds nothing to merge and changes nothing.
			for (int i = 1; i <relations.size(); i++) {
				if (((DupleRel)relations.get(i)).getData()==null || ((DupleRel)relations.get(i)).getData().length==0)
					continue;
				if (lstData ==null) lstData =new ArrayList<DupleRelData>();
				for (DupleRelData data: ((DupleRel)relations.get(i)).getData()) {
					lstData.add(data);
				}
				((DupleRel)relations.get(i)).setData(new DupleRelData[0]);
			}
			if (lstData!=null) {
				// If the first relation has data, the merged entries go after its own; if not, the
				// first relation takes the merged list alone.
				if (((DupleRel) rel).getData()!=null && ((DupleRel) rel).getData().length>0) {
					ArrayList<DupleRelData> lstDataFirst= new ArrayList<DupleRelData>(Arrays.asList(((DupleRel) rel).getData()));
					lstDataFirst.addAll(lstData);
					((DupleRel) rel).setData(lstDataFirst.toArray(new DupleRelData[lstDataFirst.size()]));
				}
				else {
					((DupleRel) rel).setData(lstData.toArray(new DupleRelData[lstData.size()]));
				}
			}
		}
		else {
			// Cleared so that the played_by relation from above is not mistaken for fashion data.
			rel = null;
		}
		if (rel != null && ((DupleRel)rel).getData() != null) {

			// preparamos adapters con cada tipo de lista
			ArrayList<MiniCard> arrayCards = new ArrayList<MiniCard>();

			for (DupleRelData relData : ((DupleRel)rel).getData()) {
				if (relData.getTo() != null) {

					// Three cards are collected, and when a fourth non-null target appears the
					// link is shown and the loop stops. Five targets give three listed cards plus
					// the link. With exactly three, the link's visibility is not set here and
					// keeps its layout default.
					if (arrayCards.size()==3)  {
						//if more than [3] outfits, then display 'ver mas' btn
						txtv_view_more.setVisibility(View.VISIBLE);

						if (isMenu)
							txtv_view_more.setText(context.getResources().getString(R.string.SEE_ALL_COMPLETE_THE_LOOK));
						else
							txtv_view_more.setText(context.getResources().getString(R.string.CAROUSEL_SEE_ALL_LOOK));

						txtv_view_more.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

								// The wear shop event passes a null MiniCard and the whole card,
								// the reverse of the travel event in LocationCell.
								OpenTravelShop openWearShop = new OpenTravelShop(FrontEventBusIds.OPEN_WEARSHOP_FRAGMENT.getName(),
										null, card);
								FrontEventBusManager.getInstance().post(openWearShop);
							}
						});
						break;
					}
					else
						arrayCards.add(relData.getTo());
				}
			}

			list_layout.setVisibility(View.VISIBLE);
			lllay_list_list.setVisibility(View.VISIBLE);

			// creamos adapter con el tipo de lista y las cartas del tipo
			CellListRowAdapter adapter = new CellListRowAdapter(context, arrayCards, card, restInterface,true);
			FrameLayout paddingLayout = new FrameLayout(context);
			FrameLayout.LayoutParams blankParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					(int) context.getResources().getDimension(R.dimen.feedbackfirstcell_padding_top));
			paddingLayout.setBackgroundColor(es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils.getColor(context,
					android.R.color.transparent));
			paddingLayout.setLayoutParams(blankParams);

			lllay_list_list.setList(adapter, false, null);
			// As in LocationCell, the section is already visible, so an empty list keeps the
			// layout's default title.
			if (arrayCards.size()>0)
				txtv_celllist_title.setText(context.getResources().getString(R.string.CAROUSEL_WEARING));
		}

		else {

			// Also hides "view more", since this branch never reaches the loop that would show it.
			list_layout.setVisibility(View.GONE);
			txtv_view_more.setVisibility(View.GONE);
		}

		return llay_container;
	}

	private void deleteDuplicatedItems() {
	}

	public boolean isMenu() {
		return isMenu;
	}

	public void setMenu(boolean menu) {
		isMenu = menu;
	}

	////////////////////
	// Clickable Card //
	////////////////////

	private class ClickableCard extends ClickableSpan {

		String cardId;
		String type;
        HashMap<String, Object> properties;

        /**
         * Holds the target card's id and type, plus the impression map that is sent again as
         * CARD_CLICKED properties when the span is tapped.
         */
        ClickableCard(String cardId, String type, HashMap<String, Object> properties) {

			this.cardId = cardId;
			this.type = type;
            this.properties = properties;
		}
		@Override
		public void onClick(View theview) {
			

			OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), cardId, type);
			FrontEventBusManager.getInstance().post(openCard);
            FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
        }
		@Override
		public void updateDrawState(TextPaint ds) {
			// Not calling super skips ClickableSpan's default link colour and underline, so the
			// ForegroundColorSpan colour stays visible and the text is not underlined.
			ds.setUnderlineText(false);
		}
	}
}
