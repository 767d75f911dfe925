/*
 * Renders a list of MiniCard items as cards in a RecyclerView, picking one of four row layouts per
 * card. getItemViewType classifies each card by its type string and, for other cards, by whether
 * it has a thumbnail URL. createCardViewHolder inflates the matching layout into a CardViewHolder
 * subclass, and bindViewHolder fills that holder's texts and image. Typefaces and the Picasso
 * instance are created once in the constructor and shared by all rows. Each bind also sends a card
 * impression event and installs a click handler that calls the CardClickListener and sends a click
 * event with the same parameters.
 */
package es.sytenex.emdt.dive.ui.fragments.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.TypeOfCard;
import es.sytenex.emdt.dive.callbacks.CardClickListener;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MiniCardAdapter2 extends RecyclerView.Adapter {

    /**
     * View-type codes passed between getItemViewType, createCardViewHolder and bindViewHolder;
     * RecyclerView only needs them to be distinct. TYPE_DEFAULT is returned only when the list is
     * null or empty.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_TRIVIA = 10;
    private static final int TYPE_SONG = 17;
    private static final int TYPE_GENERIC = 100;
    private static final int TYPE_ACTOR_NO_PHOTO = 101;
    /**
     * Value sent under the FROM analytics key for both impression and click events from this
     * adapter.
     */
    private static final String ANALYTICS_FROM = "my_cards";

    private final LayoutInflater inflater;
    /**
     * The caller's list reference itself is stored, so the item count and binding always read its
     * current contents.
     */
    private final ArrayList<MiniCard> cards;
    private final CardClickListener listener;
    private final Picasso picasso;
    private final Typeface titleTypeface;
    private final Typeface bodyTypeface;

    /**
     * Both typefaces are resolved here once, so binding a row never fetches them again.
     */
    public MiniCardAdapter2(Context ctx, ArrayList<MiniCard> items, CardClickListener list) {
        inflater = LayoutInflater.from(ctx);
        picasso = Picasso.with(ctx);
        cards = items;
        listener = list;
        titleTypeface = UiUtils.getTypeface(ctx, UiUtils.FontType.LATO_SEMIBOLD);
        bodyTypeface = UiUtils.getTypeface(ctx, UiUtils.FontType.LATO_REGULAR);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int p) {
        bindViewHolder((CardViewHolder) viewHolder, p);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createCardViewHolder(viewGroup, viewType);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Classifies a card. TRIVIA and SONG type names are checked first. Any other card becomes
     * TYPE_GENERIC when its image has a non-empty thumb URL, and TYPE_ACTOR_NO_PHOTO otherwise.
     * For example, a card of another type whose thumb is "" maps to TYPE_ACTOR_NO_PHOTO, while one
     * with any non-empty thumb maps to TYPE_GENERIC.
     */
    @Override
    public int getItemViewType(int position) {
        int result = TYPE_DEFAULT;
        if (cards != null && cards.size() > 0) {
            String type = cards.get(position).getType();
            if (TypeOfCard.TRIVIA.getName().equals(type)) {
                result = TYPE_TRIVIA;
            } else if (TypeOfCard.SONG.getName().equals(type)) {
                result = TYPE_SONG;
            } else {
                if (cards.get(position).getImage() != null
                    && cards.get(position).getImage().getThumb() != null
                    && cards.get(position).getImage().getThumb().length() > 0) {
                    result = TYPE_GENERIC;
                } else {
                    result = TYPE_ACTOR_NO_PHOTO;
                }
            }
        }
        return result;
    }

    /**
     * Inflates the layout for the view type and wraps it in the holder subclass that finds that
     * layout's views. Unknown codes, including TYPE_DEFAULT, fall back to the generic layout. Rows
     * are inflated with attachToRoot false because RecyclerView attaches them itself.
     */
    public CardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {

        CardViewHolder holder;
        ViewGroup theRow;

        switch (viewType) {
            case TYPE_ACTOR_NO_PHOTO:
                theRow = (ViewGroup) inflater.inflate(R.layout.minicard_actor_nophoto, parent, false);
                holder = new ActorViewHolder(theRow);
                break;
            case TYPE_TRIVIA:
                theRow = (ViewGroup) inflater.inflate(R.layout.minicard_trivia, parent, false);
                holder = new TriviaViewHolder(theRow);
                break;
            case TYPE_SONG:
                theRow = (ViewGroup) inflater.inflate(R.layout.minicard_song, parent, false);
                holder = new SongViewHolder(theRow);
                break;
            case TYPE_GENERIC:
                theRow = (ViewGroup) inflater.inflate(R.layout.minicard_generic, parent, false);
                holder = new GenericViewHolder(theRow);
                break;
            default:
                theRow = (ViewGroup) inflater.inflate(R.layout.minicard_generic, parent, false);
                holder = new GenericViewHolder(theRow);
        }

        return holder;
    }

    /**
     * Both the view type and the card are read at the holder's adapter position, so the casts
     * below match the holder that was created for that same type.
     */
    public void bindViewHolder(CardViewHolder holder, int position) {

        GenericViewHolder genericHolder;
        ActorViewHolder actorHolder;
        TriviaViewHolder triviaHolder;
        SongViewHolder songHolder;

        int type = getItemViewType(holder.getAdapterPosition());

        final MiniCard card = cards.get(holder.getAdapterPosition());

        // Built once per bind and captured by the click handler, so the impression and any later
        // click report identical card fields. The referrer and movie keys are filled with the
        // NULL_FIELD marker. An impression is sent on every bind, so a card scrolled back into
        // view is counted again.
        final HashMap<String, Object> params = new HashMap<>();
        params.put(AnalyticsKeys.CARD_ID, card.getCardId());
        params.put(AnalyticsKeys.CARD_TYPE, card.getType());
        params.put(AnalyticsKeys.FROM, ANALYTICS_FROM);
        params.put(AnalyticsKeys.REFERRER_CARD_ID, AnalyticsKeys.NULL_FIELD);
        params.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, AnalyticsKeys.NULL_FIELD);
        params.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
        params.put(AnalyticsKeys.MOVIE_ID, AnalyticsKeys.NULL_FIELD);
        params.put(AnalyticsKeys.IS_CLICKABLE, card.isHas_content());

        // Only the branch for the holder's type runs; each one casts to that holder subclass,
        // records HAS_IMAGE, and sets fonts and texts.
        if (type == TYPE_GENERIC) {
            genericHolder = (GenericViewHolder) holder;
            params.put(AnalyticsKeys.HAS_IMAGE, true);
            // Load image
            if (card.getImage().getThumb() != null && card.getImage().getThumb().length() > 0) {
                picasso
                    .load(card.getImage().getThumb())
                    .into(genericHolder.image);
            }
            // Set typefaces
            genericHolder.title.setTypeface(titleTypeface);
            genericHolder.subtitle.setTypeface(bodyTypeface);
            // Set texts
            if (card.getTitle() != null && card.getTitle().length() > 0) {
                genericHolder.title.setText(card.getTitle());
            } else {
                genericHolder.title.setText("");
            }
            if (card.getSubtitle() != null && card.getSubtitle().length() > 0) {
                genericHolder.subtitle.setText(card.getSubtitle());
            } else {
                genericHolder.subtitle.setText("");
            }
        } else if (type == TYPE_ACTOR_NO_PHOTO) {
            actorHolder = (ActorViewHolder) holder;
            params.put(AnalyticsKeys.HAS_IMAGE, true);
            // Set typefaces
            actorHolder.title.setTypeface(titleTypeface);
            // Set texts
            if (card.getTitle() != null && card.getTitle().length() > 0) {
                actorHolder.title.setText(card.getTitle());
            } else {
                actorHolder.title.setText("");
            }
        } else if (type == TYPE_TRIVIA) {
            triviaHolder = (TriviaViewHolder) holder;
            params.put(AnalyticsKeys.HAS_IMAGE, false);
            // Set typefaces
            triviaHolder.title.setTypeface(titleTypeface);
            // Set texts
            if (card.getTitle() != null && card.getTitle().length() > 0) {
                triviaHolder.title.setText(card.getTitle());
            } else {
                triviaHolder.title.setText("");
            }
        } else if (type == TYPE_SONG) {
            songHolder = (SongViewHolder) holder;
            params.put(AnalyticsKeys.HAS_IMAGE, false);
            // Set typefaces
            songHolder.title.setTypeface(titleTypeface);
            songHolder.subtitle.setTypeface(bodyTypeface);
            // Set texts
            if (card.getTitle() != null && card.getTitle().length() > 0) {
                songHolder.title.setText(card.getTitle());
            } else {
                songHolder.title.setText("");
            }
            if (card.getSubtitle() != null && card.getSubtitle().length() > 0) {
                songHolder.subtitle.setText(card.getSubtitle());
            } else {
                songHolder.subtitle.setText("");
            }
        }

        // Send analytics event
        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.CARD_IMPRESSION, params);

        // The handler is replaced on each bind, so a reused view reports the card it now shows. It
        // calls the listener with the card id and type, then sends the click event with the
        // impression's parameters.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCardClicked(card.getCardId(), card.getType());
                // Send analytics event
                AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.CARD_CLICKED, params);
            }
        });
    }

    /**
     * Base holder that gives bindViewHolder one cardView to attach clicks to. Each subclass
     * constructor must assign it from its own layout, since this constructor leaves it unset.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;

        CardViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the generic layout: an image plus title and subtitle.
     */
    private static class GenericViewHolder extends CardViewHolder {

        final ImageView image;
        final TextView title;
        final TextView subtitle;

        GenericViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.minicard_generic_cardview);
            image = (ImageView) view.findViewById(R.id.minicard_generic_image);
            title = (TextView) view.findViewById(R.id.minicard_generic_title);
            subtitle = (TextView) view.findViewById(R.id.minicard_generic_subtitle);
        }
    }

    /**
     * Holder for the no-photo layout; only a title is bound.
     */
    private static class ActorViewHolder extends CardViewHolder {

        final TextView title;

        ActorViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.minicard_actor_nophoto_cardview);
            title = (TextView) view.findViewById(R.id.minicard_actor_nophoto_title);
        }
    }

    /**
     * Holder for the trivia layout; only a title is bound.
     */
    private static class TriviaViewHolder extends CardViewHolder {

        final TextView title;

        TriviaViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.minicard_trivia_cardview);
            title = (TextView) view.findViewById(R.id.minicard_trivia_title);
        }
    }

    /**
     * Holder for the song layout: title and subtitle, with no image.
     */
    private static class SongViewHolder extends CardViewHolder {

        final TextView title;
        final TextView subtitle;

        SongViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.minicard_song_cardview);
            title = (TextView) view.findViewById(R.id.minicard_song_title);
            subtitle = (TextView) view.findViewById(R.id.minicard_song_subtitle);
        }
    }
}
