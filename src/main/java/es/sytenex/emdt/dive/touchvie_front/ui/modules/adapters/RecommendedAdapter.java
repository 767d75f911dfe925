/*
 * Binds a list of RecommendedData to image-only cells of the shared simple_rectang_image_row
 * layout, hiding that layout's title and subtitle views. Each bind builds an analytics map from
 * the row, from the parent card given to the constructor and from FrontBlackboard, then sends it
 * as a card impression. A tap on a row with content posts OpenCard on FrontEventBusManager and
 * sends a card-clicked event with that same map. The rows list is held by reference, so a caller
 * that changes it must notify the adapter.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.RecommendedData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Strip of recommended cards shown by their image only; a tap on a card with content opens it.
 */
public class RecommendedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Same list the caller passed in; getItemCount reads its size on every call.
     */
    private ArrayList<RecommendedData> rows;
    private Picasso mPicasso;
    /**
     * parentId and parentType name the card hosting this strip and are sent as referrer fields in
     * every event.
     */
    private String parentId;
    private String parentType;

    public RecommendedAdapter(Context context, ArrayList<RecommendedData> rows, String parentId, String parentType) {
        this.rows = rows;
        this.parentId = parentId;
        this.parentType = parentType;
        // One Picasso instance is taken from the context here and reused by every bind.
        mPicasso = Picasso.with(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendedItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_rectang_image_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final RecommendedData row = rows.get(position);
        RecommendedItemHolder holder = (RecommendedItemHolder) viewHolder;
        // The thumb is used only when the Image object exists and its thumb is non-null and
        // non-empty; otherwise the placeholder drawable is loaded, which also replaces whatever
        // image a recycled holder still shows.
        if (row.getImage() != null && row.getImage().getThumb() != null && !row.getImage().getThumb().isEmpty()) {
            mPicasso.load(row.getImage().getThumb()).into(holder.image);
        } else {
            mPicasso.load(R.drawable.ico_nophoto_medium).into(holder.image);
        }
        // The shared layout carries texts this strip never fills, so both views are hidden on each
        // bind.
        holder.itemView.findViewById(R.id.simple_rimage_title).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.simple_rimage_subtitle).setVisibility(View.GONE);

        // A fresh map per bind, captured by the click listener below, so a click reports the same
        // values as the impression of that bind.
        final HashMap<String, Object> properties = new HashMap<>();
        properties.put(AnalyticsKeys.CARD_ID, row.getCardId());
        properties.put(AnalyticsKeys.CARD_TYPE, row.getType());
        // The screen name is read at bind time, not at click time.
        properties.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
        properties.put(AnalyticsKeys.REFERRER_CARD_ID, parentId);
        properties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, parentType);
        // No playback time is known in this strip, so the NULL_FIELD marker is sent.
        properties.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
        properties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
        properties.put(AnalyticsKeys.IS_CLICKABLE, row.isHasContent());
        // True whenever the Image object exists, even when its thumb is empty and the placeholder
        // is shown.
        properties.put(AnalyticsKeys.HAS_IMAGE, row.getImage() != null);
        // Sent on every bind, so a row scrolled away and back reports a new impression.
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, properties);

        // The listener is replaced on each bind so a recycled holder acts on its current row.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without content ignore taps and send no click event.
                if (row.isHasContent()) {
                    FrontEventBusManager.getInstance().post(new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), row.getCardId(), row.getType()));
                    FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Looks up the container and image once per inflated view.
     */
    private static class RecommendedItemHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView image;

        RecommendedItemHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.simple_rimage_container);
            image = (ImageView) itemView.findViewById(R.id.simple_rimage_image);
        }
    }
}
