/*
 * Binds at most 15 SquareImageRowData entries into RecyclerView rows, each showing a thumbnail
 * loaded by Picasso, a title and a subtitle. The constructor keeps the rows, the context and the
 * parent card id and type, and loads two fonts once for every bind to reuse. For a row with a
 * thumbnail, a bind restores the image to its inflated size and then defers the load, so the crop
 * transformation gets the view's measured size and the row's anchor point. Each bind also sends a
 * card-impression analytics event and sets a click listener. For rows with content, that listener
 * posts an OpenCard event and sends a card-clicked event.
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
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.SquareImageRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.CropSquareTransformation2;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class SquareImageItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is kept by reference, and getItemCount caps how much of it is shown.
     */
    private ArrayList<SquareImageRowData> rows;
    private Picasso mPicasso;
    private Typeface latoRegular;
    private Typeface latoSemibold;
    private CardDetailListener cardDetailListener;
    private boolean styleConfigRetrieved = false;
    private boolean darkStyle = false;
    private Context context;
    private String parentId;
    private String parentType;


    public SquareImageItemsAdapter(Context context, ArrayList<SquareImageRowData> rows, CardDetailListener cardDetailListener, String parentId, String parentType) {
        this.rows = rows;
        mPicasso = Picasso.with(context);
        latoRegular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);
        latoSemibold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);
        this.cardDetailListener = cardDetailListener;
        this.context = context;
        this.parentId = parentId;
        this.parentType = parentType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.square_image_item_row, parent, false);
        SquareImageItemsItemHolder ih = new SquareImageItemsItemHolder(v);
        return ih;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Runs for every position as it is bound, including on recycled holders, so the image
        // size, the texts and the listener are all overwritten on each call.
        final SquareImageRowData row = rows.get(position);
        // All three checks must pass. A null image, a null thumb or an empty thumb string each
        // sends the row to the no-photo branch.
        if (row.getImage() != null && row.getImage().getThumb() != null && !row.getImage().getThumb().isEmpty()) {
            ((SquareImageItemsItemHolder) viewHolder).image.getLayoutParams().height = ((SquareImageItemsItemHolder) viewHolder).imageHeight;
            ((SquareImageItemsItemHolder) viewHolder).image.getLayoutParams().width = ((SquareImageItemsItemHolder) viewHolder).imageWidth;
            ((SquareImageItemsItemHolder) viewHolder).image.requestLayout();
            ((SquareImageItemsItemHolder) viewHolder).image.post(new Runnable() {
                @Override
                public void run() {
                    // This runs after the layout requested above, so getMeasuredWidth and
                    // getMeasuredHeight give the restored size. Reading them directly during the
                    // bind could return the size left from the holder's previous row, or zero for
                    // a view that has not been measured yet.
                    mPicasso.load(row.getImage().getThumb()).transform(new CropSquareTransformation2(((SquareImageItemsItemHolder) viewHolder).image.getMeasuredWidth(), ((SquareImageItemsItemHolder) viewHolder).image.getMeasuredHeight(), row.getImage().getAnchorX(), row.getImage().getAnchorY())).into(((SquareImageItemsItemHolder) viewHolder).image);
                }
            });
        } else {
            ((SquareImageItemsItemHolder) viewHolder).image.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
            ((SquareImageItemsItemHolder) viewHolder).image.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
            ((SquareImageItemsItemHolder) viewHolder).image.post(new Runnable() {
                @Override
                public void run() {
                    // The placeholder is loaded without the crop transformation, so no measured
                    // size is needed here.
                    mPicasso.load(R.drawable.ico_nophoto_medium).into(((SquareImageItemsItemHolder) viewHolder).image);
                }
            });

        }
        // A null title or subtitle clears the view's text, so a recycled holder does not show
        // the previous row's text.
        if (row.getTitle() != null) {
            ((SquareImageItemsItemHolder) viewHolder).title.setText(row.getTitle());
            ((SquareImageItemsItemHolder) viewHolder).title.setTypeface(latoSemibold);
        } else {
            ((SquareImageItemsItemHolder) viewHolder).title.setText("");
        }
        if (row.getSubtitle() != null) {
            ((SquareImageItemsItemHolder) viewHolder).subtitle.setText(row.getSubtitle());
            ((SquareImageItemsItemHolder) viewHolder).subtitle.setTypeface(latoRegular);
        } else {
            ((SquareImageItemsItemHolder) viewHolder).subtitle.setText("");
        }

        //datos para análisis
        final HashMap<String, Object> properties = new HashMap<>();
        // The property map is built on each bind and shared by the impression event and the click
        // event below; FROM is read at bind time, so a click reports the screen the row was bound
        // on.
        properties.put(AnalyticsKeys.CARD_ID, row.getCardId());
        properties.put(AnalyticsKeys.CARD_TYPE, row.getCardType());
        properties.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
        properties.put(AnalyticsKeys.REFERRER_CARD_ID, parentId);
        properties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, parentType);
        properties.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
        properties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
        properties.put(AnalyticsKeys.IS_CLICKABLE, row.hasContent());
        properties.put(AnalyticsKeys.HAS_IMAGE, true);
        // An impression is sent on every bind, so the same row is reported again each time it is
        // rebound.
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, properties);

        // Click listeners
        ((SquareImageItemsItemHolder) viewHolder).container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows without content still get a listener, but a click on them has no effect;
                // this matches the IS_CLICKABLE value sent above.
                if (row.hasContent()) {
                    // Open detail
                    OpenCard dismissEvent = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), row.getCardId(), row.getCardType());
                    FrontEventBusManager.getInstance().post(dismissEvent);
                    FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the count at 15. For example, a list of 20 rows shows only positions 0 to 14, and
        // rows 15 to 19 are never bound.
        if (rows.size() <= 15) return rows.size();
        else return 15;
    }

    /**
     * imageWidth and imageHeight are read from the inflated layout params right after the image
     * lookup, before any bind resizes the view, and they are the size restored for rows that have
     * a thumbnail.
     */
    private static class SquareImageItemsItemHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView subtitle;
        LinearLayout container;
        LinearLayout info;
        int imageWidth;
        int imageHeight;

        SquareImageItemsItemHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.simageitems_image);
            imageWidth = image.getLayoutParams().width;
            imageHeight = image.getLayoutParams().height;
            title = (TextView) itemView.findViewById(R.id.simageitems_title);
            subtitle = (TextView) itemView.findViewById(R.id.simageitems_subtitle);
            container = (LinearLayout) itemView.findViewById(R.id.simageitems_container);
            info = (LinearLayout) itemView.findViewById(R.id.simageitems_info);
        }
    }
}
