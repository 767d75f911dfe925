/*
 * Binds a list of ImageTextsRowData into RecyclerView rows, each showing an image loaded by
 * Picasso, a title and a subtitle. The constructor keeps the rows and the parent card id and type,
 * and loads two fonts once so every bind can reuse them. Each bind sizes and fills the image, sets
 * the texts, sends a card-impression analytics event and installs a click listener. For rows that
 * have content, that listener posts an OpenCard event on the front event bus and sends a
 * card-clicked event with the same properties.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.ImageTextsRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The row list is kept by reference here, so the item count and every bind read whatever the list
 * holds at the time of the call.
 */
public class SongBelongToAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ImageTextsRowData> rows;
    private Picasso mPicasso;
    private Typeface latoRegular;
    private Typeface latoSemibold;
    private Context context;
    /**
     * parentId and parentType identify the card that owns this list, and every analytics event
     * built below reports them as the referrer.
     */
    private String parentId;
    private String parentType;

    public SongBelongToAdapter(Context context, ArrayList<ImageTextsRowData> rows, String parentId, String parentType) {
        this.rows = rows;
        this.context = context;
        this.parentId = parentId;
        this.parentType = parentType;
        mPicasso = Picasso.with(context);
        latoRegular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);
        latoSemibold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);
    }

    /**
     * Looks up the row's views once for each inflated view. imageWidth and imageHeight store the
     * image size from the inflated layout params before any bind changes it, so a recycled holder
     * that was shrunk for a no-photo row can be given its full size back.
     */
    public static class SongBelongToItemHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private ImageView image;
        private TextView title;
        private TextView subtitle;
        private int imageWidth;
        private int imageHeight;

        public SongBelongToItemHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.simple_rimage_container);
            image = (ImageView) itemView.findViewById(R.id.simple_rimage_image);
            title = (TextView) itemView.findViewById(R.id.simple_rimage_title);
            subtitle = (TextView) itemView.findViewById(R.id.simple_rimage_subtitle);
            imageWidth = image.getLayoutParams().width;
            imageHeight = image.getLayoutParams().height;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself, but parent is
        // still passed so the layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_rectang_image_row, parent, false);
        SongBelongToItemHolder ih = new SongBelongToItemHolder(v);
        return ih;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Runs for each position as it comes on screen, including again on recycled holders, so
        // each view property is set on every call to overwrite the previous row's values.
        final ImageTextsRowData row = rows.get(position);
        // When there is no image, the view is shrunk to the no-photo size before the placeholder
        // loads. A row with an image sets the size back to the one the view was inflated with.
        if (row.getImage() != null && !row.getImage().isEmpty()) {
            ((SongBelongToItemHolder) viewHolder).image.getLayoutParams().height = ((SongBelongToItemHolder) viewHolder).imageHeight;
            ((SongBelongToItemHolder) viewHolder).image.getLayoutParams().width = ((SongBelongToItemHolder) viewHolder).imageWidth;
            mPicasso.load(row.getImage()).into(((SongBelongToItemHolder) viewHolder).image);
        } else {
            ((SongBelongToItemHolder) viewHolder).image.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
            ((SongBelongToItemHolder) viewHolder).image.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
            mPicasso.load(R.drawable.ico_nophoto_medium).into(((SongBelongToItemHolder) viewHolder).image);
        }
        ((SongBelongToItemHolder) viewHolder).title.setText(row.getTitle());
        ((SongBelongToItemHolder) viewHolder).title.setTypeface(latoSemibold);
        ((SongBelongToItemHolder) viewHolder).subtitle.setText(row.getSubtitle());
        ((SongBelongToItemHolder) viewHolder).subtitle.setTypeface(latoRegular);

        //datos para análisis
        final HashMap<String, Object> properties = new HashMap<>();
        // The property map is built again on each bind and shared by the impression event below
        // and the click event, so both report the same values; FROM is the screen name at bind
        // time, not at click time.
        properties.put(AnalyticsKeys.CARD_ID, row.getCardId());
        properties.put(AnalyticsKeys.CARD_TYPE, row.getCardType());
        properties.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
        properties.put(AnalyticsKeys.REFERRER_CARD_ID, parentId);
        properties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, parentType);
        properties.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
        properties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
        properties.put(AnalyticsKeys.IS_CLICKABLE, row.isHasContent());
        properties.put(AnalyticsKeys.HAS_IMAGE, true);
        // An impression is sent on every bind, so a row that is scrolled away and back is reported
        // again.
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, properties);

        ((SongBelongToItemHolder) viewHolder).layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row without content still gets a listener, but a click on it does nothing;
                // this matches the IS_CLICKABLE value sent in the properties.
                if (row.isHasContent()) {
                    // Open detail
                    OpenCard dismissEvent = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), row.getCardId(), row.getCardType());
                    // The card is opened by posting an event on the bus, and the click is reported
                    // only after that post.
                    FrontEventBusManager.getInstance().post(dismissEvent);
                    FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // No cap applies here, so every row in the list is shown.
        return rows.size();
    }
}
