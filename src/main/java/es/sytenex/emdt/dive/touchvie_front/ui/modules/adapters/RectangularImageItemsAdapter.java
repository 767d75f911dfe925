/*
 * Binds RectangularImageRowData to cells of simple_rectang_image_row: an image or placeholder, an
 * optional gap, and title and subtitle built by bindTexts from lists of text pieces. Text pieces
 * that point at a card with content become links that post OpenCard; the image does the same for
 * the whole row and also sends a card-clicked analytics event. Each bind sends a card-impression
 * event with a map shared with the image's click listener. setImageTextSpace changes one flag for
 * all rows and triggers a full rebind.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.CardTextData;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.RectangularImageRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Horizontal list of rectangular images with a title and a subtitle made of text pieces; a piece
 * pointing at a card with content opens it, and so does the image of a row with content.
 */
public class RectangularImageItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<RectangularImageRowData> rows;
    private Context context;
    private Picasso mPicasso;
    private String parentId;
    private String parentType;
    /**
     * Starts false, so no gap shows until setImageTextSpace(true) is called; one value applies to
     * every row.
     */
    private boolean imageTextSpace = false;

    public RectangularImageItemsAdapter(Context context, ArrayList<RectangularImageRowData> rows, String parentId, String parentType) {
        this.rows = rows;
        this.context = context;
        this.parentId = parentId;
        this.parentType = parentType;
        mPicasso = Picasso.with(context);
    }

    /**
     * Whether a gap separates the image from its texts.
     */
    public void setImageTextSpace(boolean show) {
        // The flag alone changes nothing on screen; the full rebind below re-applies it to every
        // visible row.
        imageTextSpace = show;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RectangularItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_rectang_image_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final RectangularImageRowData row = rows.get(position);
        RectangularItemHolder holder = (RectangularItemHolder) viewHolder;
        // A null or empty URL falls back to the placeholder, which also clears a recycled holder's
        // old image.
        if (row.getImage() != null && row.getImage().length() > 0) {
            mPicasso.load(row.getImage()).into(holder.image);
        } else {
            mPicasso.load(R.drawable.ico_nophoto_medium).into(holder.image);
        }
        // Set in both directions on every bind because holders are recycled between rows.
        holder.space.setVisibility(imageTextSpace ? View.VISIBLE : View.GONE);
        // Title and subtitle differ only in font; each view hides itself when its list is null or
        // empty.
        bindTexts(holder.title, row.getTitle(), Utils.TypeFaces.LATO_SEMIBOLD);
        bindTexts(holder.subtitle, row.getSubtitle(), Utils.TypeFaces.LATO_REGULAR);

        // A fresh map per bind, captured by the image listener so clicks report the same values as
        // the impression.
        final HashMap<String, Object> properties = new HashMap<>();
        properties.put(AnalyticsKeys.CARD_ID, row.getCardId());
        properties.put(AnalyticsKeys.CARD_TYPE, row.getType());
        properties.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
        properties.put(AnalyticsKeys.REFERRER_CARD_ID, parentId);
        properties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, parentType);
        // No playback time is known here, so the NULL_FIELD marker is sent.
        properties.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
        properties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
        properties.put(AnalyticsKeys.IS_CLICKABLE, row.isHasContent());
        // True whenever the URL is non-null, including an empty one that shows the placeholder.
        properties.put(AnalyticsKeys.HAS_IMAGE, row.getImage() != null);
        // Sent on every bind, so re-scrolling a row sends another impression.
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, properties);

        // Only the image opens the row's card; the texts open cards through their own spans.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without content ignore image taps and send no click event.
                if (row.isHasContent()) {
                    FrontEventBusManager.getInstance().post(new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), row.getCardId(), row.getType()));
                    FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
                }
            }
        });
    }

    /**
     * Joins the pieces with spaces; pieces with a card and content become links to that card.
     */
    private void bindTexts(TextView view, ArrayList<CardTextData> pieces, Utils.TypeFaces font) {
        // The view is only hidden, not cleared; the visible branch below always sets new text
        // before showing it again.
        if (pieces == null || pieces.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        // Example: pieces "Ann" (card, content) and "Bob" (no card) give "Ann Bob" with a link
        // span over 0 to 3 only.
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (final CardTextData piece : pieces) {
            // The space goes only between pieces, never before the first.
            if (text.length() > 0) {
                text.append(" ");
            }
            int start = text.length();
            // A null text counts as an empty piece and still gets its separator, so "A", null, "C"
            // gives "A  C" with two spaces.
            text.append(piece.getText() != null ? piece.getText() : "");
            // A link needs both a card id and content; a link tap posts OpenCard with the piece's
            // own card type and sends no analytics event.
            if (piece.getCardId() != null && piece.isHasContent()) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        FrontEventBusManager.getInstance().post(new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), piece.getCardId(), piece.getCardType()));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Drops the default underline; the link colour still comes from the paint.
                        ds.setUnderlineText(false);
                    }
                }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(text);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setTypeface(Utils.getFont(context, font));
        // Shown again here because an earlier bind of this recycled view may have hidden it.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Finds the four row views once per inflated layout.
     */
    private static class RectangularItemHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View space;
        TextView title;
        TextView subtitle;

        RectangularItemHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.simple_rimage_image);
            space = itemView.findViewById(R.id.simple_rimage_space);
            title = (TextView) itemView.findViewById(R.id.simple_rimage_title);
            subtitle = (TextView) itemView.findViewById(R.id.simple_rimage_subtitle);
        }
    }
}
