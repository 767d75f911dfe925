/*
 * Builds the carousel view for a trivia card: the card title in semibold, a prompt text kept from
 * the layout, and a like icon reflecting the inherited card's user like state. A card-impression
 * analytics event is sent as the view is built. A tap on the container posts an open-card event
 * and click analytics only when the card has content. A tap on the like icon asks the SDK
 * interface to set or delete the like, and on success the callback reports analytics, posts a like
 * event, saves the state on the card's user and swaps the icon.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.cells;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.LikeCallback;
import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.LikeCard;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.HashMap;

/**
 * Clase que hereda {@link es.sytenex.emdt.dive.touchvie_front.ui.cells.CarouselCell}
 * que define la vista para la celda de (título) Trivia.
 * <br/>
 * <p>
 * El contenido de esta celda lo componen el título de la carta y
 * un texto para indicar al usuario que puede existir más contenido.
 */
public class TriviaCell extends CarouselCell {

    /**
     * {@inheritDoc}
     */
    @Override
    public LinearLayout getView(final Context context, final SdkFrontInterface restInterface) {

        // A single Picasso instance is used for the high-priority like-icon load further down.
        final Picasso picasso = Picasso.with(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent; only the container inside it is returned.
        View view = inflater.inflate(R.layout.trivia_cell, null);

        LinearLayout triviacell_container = (LinearLayout) view.findViewById(R.id.llay_triviacell_container);

        Typeface lato_regular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);
        Typeface lato_semibold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);

        TextView card_title = (TextView) view.findViewById(R.id.txtv_trivia_title);
        card_title.setTypeface(lato_semibold);
        // A null title leaves the layout's default text in place.
        if (card.getData().getTitle() != null) {
            card_title.setText(card.getData().getTitle());
        }

        TextView trivia_more = (TextView) view.findViewById(R.id.txtv_trivia_more);
        // Only the font is applied here; the prompt text itself comes unchanged from the layout.
        trivia_more.setTypeface(lato_regular);

        // These impression properties stay referenced by the click listener and are sent again on
        // click, so they reflect the card as it was at build time. Referrer fields get NULL_FIELD
        // and HAS_IMAGE is always false.
        final HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put(AnalyticsKeys.CARD_ID, card.getData().getCardId());
        properties.put(AnalyticsKeys.CARD_TYPE, card.getData().getType());
        properties.put(AnalyticsKeys.FROM, FrontAnalyticsUtils.CAROUSEL);
        properties.put(AnalyticsKeys.REFERRER_CARD_ID, AnalyticsKeys.NULL_FIELD);
        properties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, AnalyticsKeys.NULL_FIELD);
        properties.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
        properties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
        properties.put(AnalyticsKeys.IS_CLICKABLE, card.getData().isHas_content());
        properties.put(AnalyticsKeys.HAS_IMAGE, false);

        // Every getView call reports a new impression, even for a card already shown.
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, properties);


        triviacell_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without content the tap does nothing: no event is posted and no click analytics
                // are sent.
                if (card.getData().isHas_content()) {

                    OpenCard msg = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), card.getData().getCardId(), card.getData().getType());
                    FrontEventBusManager.getInstance().post(msg);

                    FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
                }
            }
        });

        final ImageView like = (ImageView) view.findViewById(R.id.imgv_like);

        // A null user or an unliked user both load the inactive icon.
        if ((card.getData().getUser() != null) && card.getData().getUser().isLiked()) {
            picasso.load(R.drawable.ico_like_active).priority(Picasso.Priority.HIGH).into(like);
        } else {
            picasso.load(R.drawable.ico_like).priority(Picasso.Priority.HIGH).into(like);
        }

        // The color filter stays on the ImageView, so it also applies to the icon the callback
        // swaps in later.
        like.setColorFilter(Utils.getColor(context, R.color.emdt_beige));

        // Error and list callbacks are intentionally empty here, so on failure the icon and the
        // card's like state stay as they were.
        final LikeCallback likesListener = new LikeCallback() {
            public void onLikesReceived(MiniCard[] miniCard) {
            }

            public void onLikesError(RestError restError) {
            }

            @Override
            public void onsetLike(boolean isLiked, ImageView likeImage) {

                HashMap<String, Object> analytics_properties = new HashMap<String, Object>();

                analytics_properties.put(AnalyticsKeys.CARD_ID, card.getData().getCardId());
                analytics_properties.put(AnalyticsKeys.LIKED, isLiked);
                analytics_properties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());

                FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.LIKE, analytics_properties);

                // The posted event carries the card id and the confirmed state, for example false
                // after a delete succeeds.
                LikeCard msg = new LikeCard(FrontEventBusIds.LIKE_CARD.getName(), card.getData().getCardId(), isLiked);
                FrontEventBusManager.getInstance().post(msg);

                // Saving the new state on the user entry is what makes the next tap send the
                // opposite request; without a user entry each tap keeps calling setFrontLike.
                if (card.getData().getUser() != null) {
                    card.getData().getUser().setIsLiked(isLiked);
                }

                // The drawable is chosen from the confirmed isLiked value, not from the state the
                // click read, so the icon follows the server result.
                if (isLiked) {
                    likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_like_active));
                } else {
                    likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_like));
                }

            }

            @Override
            public void onSetLikeError(RestError restError) {
            }
        };

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A liked card sends deleteFrontLike and any other case sends setFrontLike,
                // passing this cell's icon and the shared callback.
                if ((card.getData().getUser() != null) && card.getData().getUser().isLiked()) {
                    restInterface.deleteFrontLike(card.getData().getCardId(), like, likesListener);
                } else {
                    restInterface.setFrontLike(card.getData().getCardId(), like, likesListener);
                }
            }
        });

        // Callers receive the container that holds the open-card click listener, not the inflated
        // root.
        return triviacell_container;
    }
}
