/*
 * Builds the carousel view for a song card from the inherited card data: a fixed caption, the song
 * title and author, and a like icon chosen from the card's user like state. Building the view
 * sends a card-impression analytics event at once. Tapping the container opens the card over the
 * event bus only when the card has content, and sends click analytics using the same property map.
 * Tapping the like icon asks the SDK interface to add or remove the like, and the success callback
 * records analytics, posts a like event, stores the new state on the card's user and swaps the
 * icon.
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
 * Clase que define la vista para la SongCell
 * <br/>
 * <p>
 * El contenido de esta celda consiste en un título fijo, el nombre de la canción
 * y el autor
 */
public class SongCell extends CarouselCell {

    /**
     * {@inheritDoc}
     */
    @Override
    public LinearLayout getView(final Context context, final SdkFrontInterface restInterface) {

        // One Picasso instance serves both like-icon loads below, and the drawables are requested
        // at high priority so they are scheduled ahead of lower-priority image requests.
        final Picasso picasso = Picasso.with(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so its root layout params are not applied; the
        // method returns the container found inside it rather than this root.
        View view = inflater.inflate(R.layout.song_cell, null);

        final LinearLayout songcell_container = (LinearLayout) view.findViewById(R.id.llay_songcell_container);
        LinearLayout song_info = (LinearLayout) view.findViewById(R.id.lly_song_info);

        Typeface lato_regular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);
        Typeface lato_semibold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);

        TextView card_title = (TextView) view.findViewById(R.id.txtv_cell_title);
        card_title.setTypeface(lato_regular);

        TextView song_title = (TextView) view.findViewById(R.id.txtv_song_title);
        song_title.setTypeface(lato_semibold);

        // Title and subtitle are set only when non-null, so a missing value leaves whatever text
        // the layout defines.
        if (card.getData().getTitle() != null) {
            song_title.setText(card.getData().getTitle());
        }

        TextView song_author = (TextView) view.findViewById(R.id.txtv_song_author);
        song_author.setTypeface(lato_regular);

        if (card.getData().getSubtitle() != null) {
            song_author.setText(card.getData().getSubtitle());
        }

        final ImageView like = (ImageView) view.findViewById(R.id.imgv_like);

        // The active icon appears only when the card has a user entry that is marked liked; a null
        // user is treated the same as not liked.
        if ((card.getData().getUser() != null) && card.getData().getUser().isLiked()) {
            picasso.load(R.drawable.ico_like_active).priority(Picasso.Priority.HIGH).into(like);
        } else {
            picasso.load(R.drawable.ico_like).priority(Picasso.Priority.HIGH).into(like);
        }

        // The three referrer fields hold the NULL_FIELD placeholder, the source is fixed to the
        // carousel constant, IS_CLICKABLE mirrors whether the card has content, and HAS_IMAGE is
        // always false for this cell.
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

        // This is sent on every getView call, so rebuilding the view reports another impression
        // for the same card.
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, properties);

        songcell_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cards without content ignore the tap completely: no open event is posted and no
                // click analytics are sent.
                if (card.getData().isHas_content()) {

                    OpenCard msg = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), card.getData().getCardId(), card.getData().getType());
                    FrontEventBusManager.getInstance().post(msg);

                    // The click event reuses the map captured above, so its values are the ones
                    // recorded when the view was built.
                    FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
                }
            }
        });

        // The color filter is set on the ImageView itself, so ImageView also applies it to
        // drawables set later by the callback.
        like.setColorFilter(Utils.getColor(context, R.color.emdt_beige));

        // Only onsetLike does any work; the list and error callbacks are empty, so a failed
        // request leaves both the icon and the stored like state unchanged.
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

                // The event carries the card id and the new state; for example, removing a like
                // posts isLiked false.
                LikeCard msg = new LikeCard(FrontEventBusIds.LIKE_CARD.getName(), card.getData().getCardId(), isLiked);
                FrontEventBusManager.getInstance().post(msg);

                // Keeping the user entry in sync is what lets the next tap choose delete or set.
                // With a null user nothing is stored, so every later tap sends setFrontLike again.
                if (card.getData().getUser() != null) {
                    card.getData().getUser().setIsLiked(isLiked);
                }

                // likeImage is the view the SDK passes back; the calls below hand it this cell's
                // like icon.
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
                // The stored state decides the request: liked sends deleteFrontLike, and anything
                // else, including a null user, sends setFrontLike. The icon and the callback go
                // along so the result can update this cell.
                if ((card.getData().getUser() != null) && card.getData().getUser().isLiked()) {
                    restInterface.deleteFrontLike(card.getData().getCardId(), like, likesListener);
                } else {
                    restInterface.setFrontLike(card.getData().getCardId(), like, likesListener);
                }
            }
        });

        // The inner container is returned, not the inflated root, so callers get the view that
        // carries the open-card listener.
        return songcell_container;
    }
}
