/*
 * Binds a list of cast rows into cast_row views of a RecyclerView, showing at most 15 of them.
 * Each row has a real item, an optional fictional item and a relation text. Each bind loads the
 * row's square-cropped thumbnail, or a placeholder, through Picasso. It then sends a
 * card_impression analytics event for the real item, and another for the fictional item when one
 * is present, and attaches click listeners. Clicking an item that has content posts an OpenCard
 * event on the front event bus and sends card_clicked with the same property map used for the
 * impression. The parent card id and type given to the constructor go out as referrer in every
 * event.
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
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.CastLocationRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.CropSquareTransformation2;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class CastLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row data read by position in onBindViewHolder and counted in getItemCount; the constructor
     * stores the caller's list reference rather than a copy.
     */
    private ArrayList<CastLocationRowData> rows;

    /**
     * Fonts resolved once in the constructor and reused on every bind: semibold for both item
     * names, regular for the relation text.
     */
    private Typeface latoRegular;
    private Typeface latoSemibold;

    private Picasso mPicasso;

    private CardDetailListener cardDetailListener;

    /**
     * Id and type of the card that hosts this list, sent as REFERRER_CARD_ID and
     * REFERRER_CONTENT_TYPE in every impression and click event this adapter sends.
     */
    private String parentId;
    private String parentType;

    /**
     * Used during binding to read the image dimensions and the text colours from resources.
     */
    private Context context;

    private boolean styleConfigRetrieved = false;
    private boolean darkStyle = false;

    /**
     * Caches the views of one cast_row layout. onBindViewHolder casts every holder it receives to
     * this type, so onCreateViewHolder must keep returning it.
     */
    public static class CastLocationItemHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView realItem;
        private TextView fictionalItem;
        private TextView relation;

        private LinearLayout mainContainer;
        private LinearLayout realItemContainer;
        private LinearLayout fictionalItemContainer;

        public CastLocationItemHolder(View view) {
            super(view);
            image = (ImageView)view.findViewById(R.id.castlocation_image);
            realItem = (TextView)view.findViewById(R.id.castlocation_realitem);
            fictionalItem = (TextView)view.findViewById(R.id.castlocation_fictionalitem);
            relation = (TextView)view.findViewById(R.id.castlocation_relation);

            mainContainer = (LinearLayout) view.findViewById(R.id.simageitems_container);
            realItemContainer = (LinearLayout) view.findViewById(R.id.llay_container2);
            fictionalItemContainer = (LinearLayout) view.findViewById(R.id.llay_container3);
        }
    }

    public CastLocationAdapter(Context pContext, ArrayList<CastLocationRowData> pRows, CardDetailListener pCardDetailListener,String pParentId,
                               String pParentType){

        this.rows = pRows;

        // One Picasso instance for the given context, reused for both thumbnail and placeholder
        // loads.
        mPicasso = Picasso.with(pContext);

        latoRegular = Utils.getFont(pContext, Utils.TypeFaces.LATO_REGULAR);
        latoSemibold = Utils.getFont(pContext, Utils.TypeFaces.LATO_SEMIBOLD);

        this.cardDetailListener = pCardDetailListener;

        this.context = pContext;

        this.parentId = pParentId;
        this.parentType = pParentType;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cast_row, parent, false);

        return new CastLocationItemHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The row bound here is captured by the click listeners, so a later click acts on this
        // row. Just below, the fictional-item column's visibility comes from the first row's
        // isInfoVisible for every position, so one flag hides or shows that column for the whole
        // list. A null first row leaves it visible.
        final CastLocationRowData row = rows.get(position);

        // CAMBIO EN EL LAYOUT PARA ESCONDER INFORMACION NO UTIL AL USUARIO
        if(rows.get(0) != null && !(rows.get(0)).isInfoVisible()){
            ((CastLocationItemHolder)holder).fictionalItemContainer.setVisibility(View.GONE);
        }
        else{
            ((CastLocationItemHolder)holder).fictionalItemContainer.setVisibility(View.VISIBLE);
        }

        // **********************************************
        // PREPARACIÓN DEL LAYOUT
        // **********************************************

        // Imagen -------------------------------------------------------------------------------------------------------------------------
        if(row.getImage() != null && row.getImage().getThumb() != null && !row.getImage().getThumb().isEmpty()) {
            ((CastLocationItemHolder)holder).image.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.simageitems_image_height);
            ((CastLocationItemHolder)holder).image.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.simageitems_image_height);

            // Width and height were both just set to simageitems_image_height, and the crop gets
            // that same value for both sides plus the row's anchor point, so the thumbnail is cut
            // to a square around that anchor. The else branch switches to the smaller nophoto size
            // when the image or its thumb URL is null or empty.
            mPicasso.load(row.getImage().getThumb())
                    .transform(new CropSquareTransformation2((int) context.getResources().getDimension(R.dimen.simageitems_image_height),
                                    (int) context.getResources().getDimension(R.dimen.simageitems_image_height), row.getImage().getAnchorX(), row.getImage().getAnchorY()))
                    .into(((CastLocationItemHolder)holder).image);
        }
        else{   // No photo
            ((CastLocationItemHolder)holder).image.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
            ((CastLocationItemHolder)holder).image.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);

            ((CastLocationItemHolder)holder).image.post(new Runnable() {
                @Override
                public void run() {
                    // Runs later from the image view's message queue, after this bind has returned
                    // and the nophoto size is in the layout params; it loads the bundled drawable
                    // rather than a URL.
                    mPicasso.load(R.drawable.ico_nophoto_medium)
                            .into(((CastLocationItemHolder)holder).image);
                }
            });
        }

        // Listeners  -----------------------------------------------------------------------------------------------------------------------------
        // tracking de card_impression del real item
        final HashMap realItemProperties = new HashMap<>();

        // The map is rebuilt on every bind and captured by both click listeners below, so
        // card_clicked carries the same properties as the impression. HAS_IMAGE is sent as true
        // even when the placeholder is shown.
        realItemProperties.put(AnalyticsKeys.CARD_ID, row.getRealItemCardId());
        realItemProperties.put(AnalyticsKeys.CARD_TYPE, row.getRealItemType());
        realItemProperties.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
        realItemProperties.put(AnalyticsKeys.REFERRER_CARD_ID, parentId);
        realItemProperties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, parentType);
        realItemProperties.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
        realItemProperties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
        // IS_CLICKABLE reports the same flag the image and real-item listeners test before opening
        // the card.
        realItemProperties.put(AnalyticsKeys.IS_CLICKABLE, row.isRealItemHasContent());
        realItemProperties.put(AnalyticsKeys.HAS_IMAGE, true);

        // Sent each time the row is bound, so a row scrolled out and back in reports another
        // impression.
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, realItemProperties);

        ((CastLocationItemHolder)holder).image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A row without content still gets this listener, but a click does nothing. The
                // image and the real-item text use identical logic and the same property map.
                if(row.isRealItemHasContent()) {
                    OpenCard openCardEvent = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), row.getRealItemCardId(), row.getRealItemType());
                    FrontEventBusManager.getInstance().post(openCardEvent);

                    FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, realItemProperties);
                }
            }
        });

        ((CastLocationItemHolder)holder).realItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(row.isRealItemHasContent()) {
                    OpenCard openCardEvent = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), row.getRealItemCardId(), row.getRealItemType());
                    FrontEventBusManager.getInstance().post(openCardEvent);

                    FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, realItemProperties);
                }
            }
        });


        // Real Item -----------------------------------------------------------------------------------------------------------------------------
        ((CastLocationItemHolder)holder).realItem.setTypeface(latoSemibold);
        // A null name is replaced with an empty string so a recycled holder does not keep the
        // previous row's text.
        if(row.getRealItem() != null) {
            ((CastLocationItemHolder)holder).realItem.setText(row.getRealItem());
        }
        else{
            ((CastLocationItemHolder)holder).realItem.setText("");
        }

        // Fictional Item ------------------------------------------------------------------------------------------------------------------------
        ((CastLocationItemHolder)holder).fictionalItem.setTypeface(latoSemibold);
        // When a fictional item exists it gets its own property map, with the fictional card id
        // and type, and a second impression event for this same row.
        if(row.getFictionalItem() != null){
            ((CastLocationItemHolder)holder).fictionalItem.setText(row.getFictionalItem());

            final HashMap fictionalItemProperties = new HashMap<>();

            fictionalItemProperties.put(AnalyticsKeys.CARD_ID, row.getFictionalItemCardId());
            fictionalItemProperties.put(AnalyticsKeys.CARD_TYPE, row.getFictionalItemType());
            fictionalItemProperties.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
            fictionalItemProperties.put(AnalyticsKeys.REFERRER_CARD_ID, parentId);
            fictionalItemProperties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, parentType);
            fictionalItemProperties.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
            fictionalItemProperties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
            fictionalItemProperties.put(AnalyticsKeys.IS_CLICKABLE, row.isFictionalItemHasContent());
            fictionalItemProperties.put(AnalyticsKeys.HAS_IMAGE, true);

            FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, fictionalItemProperties);

            // A clickable fictional item needs both a card id and content; it gets black text for
            // itself and the relation. Otherwise it gets a do-nothing listener and brown-grey
            // text. Each branch of this block sets or clears the listener, so a recycled holder
            // never keeps a previous row's click target.
            if(row.getFictionalItemCardId() != null && row.isFictionalItemHasContent()) {
                ((CastLocationItemHolder)holder).fictionalItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The content flag is read again at click time from the row captured at
                        // bind.
                        if(row.isFictionalItemHasContent()) {
                            OpenCard openCardEvent = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), row.getFictionalItemCardId(), row.getFictionalItemType());
                            FrontEventBusManager.getInstance().post(openCardEvent);

                            FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, fictionalItemProperties);
                        }
                    }
                });

                ((CastLocationItemHolder)holder).fictionalItem.setTextColor(Utils.getColor(context, R.color.emdt_black));
                ((CastLocationItemHolder)holder).relation.setTextColor(Utils.getColor(context, R.color.emdt_black));
            }
            else{   // no content para este fictionalItem>NO CLICABLE
                ((CastLocationItemHolder)holder).fictionalItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                ((CastLocationItemHolder)holder).fictionalItem.setTextColor(Utils.getColor(context, R.color.emdt_brown_grey));
                ((CastLocationItemHolder)holder).relation.setTextColor(Utils.getColor(context, R.color.emdt_brown_grey));
            }
        }
        else{
            ((CastLocationItemHolder)holder).fictionalItem.setText("");
            ((CastLocationItemHolder)holder).fictionalItem.setOnClickListener(null);
        }

        // Relation ------------------------------------------------------------------------------------------------------------------------------
        ((CastLocationItemHolder)holder).relation.setTypeface(latoRegular);
        // A null relation clears whatever text the recycled holder already had.
        if(row.getRelation() != null) {
            ((CastLocationItemHolder)holder).relation.setText(row.getRelation());
        }
        else{
            ((CastLocationItemHolder)holder).relation.setText("");
        }

        // Si no tenemos personaje no mostramos la relacion
        if(row.getFictionalItemType() == null){
            ((CastLocationItemHolder)holder).relation.setText("");
            ((CastLocationItemHolder)holder).fictionalItem.setText("");
        }

    }


    /**
     * Caps the list at 15 rows. With 20 rows the count is 15, and positions 15 to 19 are never
     * bound. With 4 rows all 4 are shown. Empty input gives 0.
     */
    @Override
    public int getItemCount() {
        return rows.size() < 15 ? rows.size() : 15;
    }




}
