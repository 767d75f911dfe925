/*
 * Binds a list of mini cards to recycled list rows. Each row shows a thumbnail or a no-photo
 * placeholder, a title, an optional subtitle, a buy-now label and, in carousel mode, a like
 * button. getView keeps the row's child views in a holder stored in the row's tag, so each bind
 * must reset whatever the previous item left in those views. Taps on the title, image or subtitle
 * post an OpenCard event on the front event bus. The buy-now label posts an OpenTravelShop event
 * whose id depends on the first product's category. Impressions and clicks go to the analytics
 * interface held by FrontBlackboard, and like taps go through the SDK rest interface with this
 * adapter as the LikeCallback.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.TypeOfCard;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.LikeCallback;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenTravelShop;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.CropSquareTransformation2;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own LikeCallback, so like requests made from row taps report back to onsetLike along
 * with the ImageView that was tapped.
 */
public class CellListRowAdapter extends BaseAdapter implements LikeCallback{

    private Context context;
    final private LayoutInflater mInflater;
    /**
     * Held by reference and read on every getCount and getView call, so changes to it must be
     * followed by notifyDataSetChanged, the BaseAdapter method, before the list redraws.
     */
    private ArrayList<MiniCard> listsRowData;
    /**
     * The card whose page shows this list. The type of its mini card picks the shop for fashion
     * products, and its id is what onsetLike reports to analytics.
     */
    private CardData2 card;
    private Picasso mPicasso;
    private Typeface latoRegular;
    private Typeface latoSemiBold;
    /**
     * Only when true is the like button shown and wired. The constructor always overwrites this
     * default.
     */
    private boolean isCarousel = true;
    private SdkFrontInterface restInterface;
    /**
     * Set to this adapter in the constructor and passed to every like request.
     */
    private LikeCallback mListener;

    /**
     * Caches a row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    private static class CellListViewHolder {
        LinearLayout mRow;
        ImageView mLike;
        ImageView mImage;
        ImageView mNoPhoto;
        TextView mSubTitle;
        TextView mTitle;
        TextView mBuyNow;
    }

    public CellListRowAdapter(Context context, ArrayList<MiniCard> listDataRow, CardData2 card, SdkFrontInterface restInterface, boolean isCarousel) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.listsRowData = listDataRow;
        this.card = card;
        mPicasso = Picasso.with(context);
        mListener = this;
        this.isCarousel = isCarousel;
        this.restInterface = restInterface;
        latoRegular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);
        latoSemiBold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);
    }

    @Override
    public int getCount() {
        return listsRowData.size();
    }

    @Override
    public Object getItem(int pos) {
        return listsRowData.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CellListViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cell_list_row, null);
            holder = new CellListViewHolder();
            holder.mImage = (ImageView) convertView.findViewById(R.id.imgv_listrow_image);
            holder.mNoPhoto = (ImageView) convertView.findViewById(R.id.imgv_listrow_nophoto);
            holder.mLike = (ImageView) convertView.findViewById(R.id.imgv_like);

            holder.mTitle = (TextView) convertView.findViewById(R.id.txtv_row_title);
            holder.mSubTitle = (TextView) convertView.findViewById(R.id.txtv_row_subtitle);
            holder.mBuyNow = (TextView) convertView.findViewById(R.id.txtv_row_buynow);

            // The title font is set only on inflation, because recycled rows keep it.
            holder.mTitle.setTypeface(latoSemiBold);
            convertView.setTag(holder);
        } else {
            holder = (CellListViewHolder) convertView.getTag();
        }

        // Final copy so the anonymous listeners and the Runnable below can capture the holder.
        final CellListViewHolder h = holder;

        final MiniCard rowItem = listsRowData.get(position);


        // Fashion rows give the title two lines and hide the subtitle; every other type gets one
        // title line and a visible subtitle. getType() must not return null here, since equals is
        // called on it.
        if (rowItem.getType().equals(TypeOfCard.FASHION.getName())) {
            h.mTitle.setMaxLines(2);
            h.mSubTitle.setVisibility(View.GONE);
        } else {
            h.mTitle.setMaxLines(1);
            h.mSubTitle.setVisibility(View.VISIBLE);
        }

        // A thumbnail counts as present only if the image, its thumb URL and a non-empty string
        // all exist. Otherwise the placeholder is shown in its place.
        if (rowItem.getImage() != null && rowItem.getImage().getThumb() != null && rowItem.getImage().getThumb().length() > 0) {

            h.mNoPhoto.setVisibility(View.GONE);
            h.mImage.setVisibility(View.VISIBLE);

            // The load is queued on the view's message loop so that it runs after the row is laid
            // out. The crop transformation needs the ImageView's measured width and height,
            // together with the image's anchor point.
            h.mImage.post(new Runnable() {
                @Override
                public void run() {
                    mPicasso.load(rowItem.getImage().getThumb()).fit().centerCrop().transform(new CropSquareTransformation2(h.mImage.getMeasuredWidth(), h.mImage.getMeasuredHeight(), rowItem.getImage().getAnchorX(), rowItem.getImage().getAnchorY())).into(h.mImage);
                }
            });
        } else {
            h.mImage.setVisibility(View.GONE);
            h.mNoPhoto.setVisibility(View.VISIBLE);
        }

        // Each bind of a row with a title sends one CARD_IMPRESSION event. The same properties
        // map, whose CARD_ID holds the row title, is reused by the click listeners for
        // CARD_CLICKED.
        if (rowItem.getTitle() != null) {
            h.mTitle.setText(rowItem.getTitle());
            final HashMap<String, Object> properties = new HashMap<String, Object>();
            properties.put(AnalyticsKeys.CARD_ID, rowItem.getTitle());
            properties.put(AnalyticsKeys.CARD_TYPE, rowItem.getType());
            properties.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
            properties.put(AnalyticsKeys.REFERRER_CARD_ID, AnalyticsKeys.NULL_FIELD);
            properties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, AnalyticsKeys.NULL_FIELD);
            properties.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
            properties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
            properties.put(AnalyticsKeys.IS_CLICKABLE, rowItem.isHas_content());
            properties.put(AnalyticsKeys.HAS_IMAGE, false);

            FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, properties);

            // Click listeners are set only for rows with content, and are cleared otherwise.
            if (rowItem.isHas_content()) {
                h.mTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), rowItem.getCardId(), rowItem.getType());
                        FrontEventBusManager.getInstance().post(openCard);
                        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
                    }
                });
                h.mImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), rowItem.getCardId(), rowItem.getType());
                        FrontEventBusManager.getInstance().post(openCard);
                        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
                    }
                });
            } else {
                h.mTitle.setOnClickListener(null);
                h.mImage.setOnClickListener(null);
                h.mSubTitle.setOnClickListener(null);
            }
        } else {
            h.mTitle.setText(null);
        }

        // Runs only for non-fashion rows that have a subtitle, and sends a second CARD_IMPRESSION.
        // A non-fashion row with both a title and a subtitle therefore reports two impressions per
        // bind.
        if (rowItem.getSubtitle() != null && !TypeOfCard.FASHION.getName().equals(rowItem.getType())) {
            h.mSubTitle.setText(rowItem.getSubtitle());


            final HashMap<String, Object> properties = new HashMap<String, Object>();
            properties.put(AnalyticsKeys.CARD_ID, rowItem.getTitle());
            properties.put(AnalyticsKeys.CARD_TYPE, rowItem.getType());
            properties.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
            properties.put(AnalyticsKeys.REFERRER_CARD_ID, AnalyticsKeys.NULL_FIELD);
            properties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, AnalyticsKeys.NULL_FIELD);
            properties.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
            properties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
            properties.put(AnalyticsKeys.IS_CLICKABLE, rowItem.isHas_content());
            properties.put(AnalyticsKeys.HAS_IMAGE, false);

            FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, properties);

            if (rowItem.isHas_content()) {
                h.mSubTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), rowItem.getCardId(), rowItem.getType());
                        FrontEventBusManager.getInstance().post(openCard);
                        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
                    }
                });
            }

            if (rowItem.getType().equals(TypeOfCard.FASHION.getName())) {
                h.mTitle.setMaxLines(2);
                h.mSubTitle.setVisibility(View.GONE);
            } else {
                h.mTitle.setMaxLines(1);
                h.mSubTitle.setVisibility(View.VISIBLE);
            }
            // The listener set here posts OpenCard. When the row has content, the travel branch
            // below replaces it with one that posts OpenTravelShop.
            if (rowItem.getProducts() != null && rowItem.getProducts().length > 0 && rowItem.getProducts()[0].getCategory().equals("travel")) {
                h.mBuyNow.setText(context.getResources().getString(R.string.MAKE_RESERVATION));
                h.mBuyNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), rowItem.getCardId(), rowItem.getType());
                        FrontEventBusManager.getInstance().post(openCard);
                    }
                });
            }
        } else {
            h.mSubTitle.setText(null);
        }
        // Only the first product's category picks the label and the target, and getCategory() must
        // not be null. Travel opens the travel shop; fashion opens the deco or wear shop according
        // to the enclosing card's type; any other category opens the generic shop. For example, a
        // fashion product inside a HOME card posts OPEN_DECO_SHOP_FRAGMENT with both the row and
        // the card.
        if (rowItem.getProducts() != null && rowItem.getProducts().length > 0) {
            if (rowItem.getProducts()[0].getCategory().equals("travel")) {
                h.mBuyNow.setText(context.getResources().getString(R.string.MAKE_RESERVATION));
                if (rowItem.isHas_content()) {
                    h.mBuyNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OpenTravelShop shop = new OpenTravelShop(FrontEventBusIds.OPEN_TRAVEL_FRAGMENT.getName(), rowItem, null);
                            FrontEventBusManager.getInstance().post(shop);
                        }
                    });
                }
            } else if (rowItem.getProducts()[0].getCategory().equals("fashion")) {
                h.mBuyNow.setText(context.getResources().getString(R.string.BUY_NOW));
                if (rowItem.isHas_content()) {
                    h.mBuyNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // If the enclosing card is neither HOME nor CHARACTER, the tap posts
                            // nothing.
                            if (card.getMiniCard().getType().equals(TypeOfCard.HOME.getName())) {
                                OpenTravelShop shop = new OpenTravelShop(FrontEventBusIds.OPEN_DECO_SHOP_FRAGMENT.getName(), rowItem, card);
                                FrontEventBusManager.getInstance().post(shop);
                            } else if (card.getMiniCard().getType().equals(TypeOfCard.CHARACTER.getName())) {
                                OpenTravelShop shop = new OpenTravelShop(FrontEventBusIds.OPEN_WEARSHOP_FRAGMENT.getName(), rowItem, card);
                                FrontEventBusManager.getInstance().post(shop);
                            }
                        }
                    });
                }
            } else {
                h.mBuyNow.setText(context.getResources().getString(R.string.BUY_NOW));
                if (rowItem.isHas_content()) {
                    h.mBuyNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OpenTravelShop shop = new OpenTravelShop(FrontEventBusIds.OPEN_SHOP_FRAGMENT.getName(), rowItem, null);
                            FrontEventBusManager.getInstance().post(shop);
                        }
                    });
                }
            }
        }
        if (isCarousel) {
            h.mLike.setVisibility(View.VISIBLE);
            // The icon reflects the row's cached like state; a row with a null user shows the
            // inactive icon.
            if (rowItem.getUser() != null && rowItem.getUser().isLiked()) {
                h.mLike.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_like_active));
            } else {
                h.mLike.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_like));
            }
            h.mLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The local liked flag is flipped as soon as the tap happens, before the
                    // request completes. onsetLike later sets the icon from the like value it
                    // receives, using the ImageView passed with the request.
                    if (rowItem.getUser() != null && rowItem.getUser().isLiked()) {
                        h.mLike.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_like_active));
                        rowItem.getUser().setIsLiked(false);
                        restInterface.deleteFrontLike(rowItem.getCardId(), h.mLike, mListener);
                    } else {
                        // This branch is also taken when getUser() is null, and then only the
                        // request is sent.
                        if (rowItem.getUser() != null) {
                            rowItem.getUser().setIsLiked(true);
                        }
                        h.mLike.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_like));
                        restInterface.setFrontLike(rowItem.getCardId(), h.mLike, mListener);
                    }
                }
            });
        } else {
            h.mLike.setVisibility(View.GONE);
        }

        // Hides the buy-now label for every row, after the steps above have set its text and
        // listener.
        h.mBuyNow.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Required by LikeCallback; liked-card lists and their errors are not used by this adapter.
     */
    public void onLikesReceived(MiniCard[] cards) {

    }


    public void onLikesError(RestError error) {

    }

    @Override
    public void onsetLike(boolean like, ImageView mLike) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(AnalyticsKeys.CARD_ID, card.getMiniCard().getCardId());
        properties.put(AnalyticsKeys.LIKED, like);
        properties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.LIKE, properties);
        if (like) {
            mLike.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_like_active));
        } else {
            mLike.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_like));
        }
    }

    /**
     * Errors from like requests are ignored, so the liked flag flipped on tap stays as it was set.
     */
    @Override
    public void onSetLikeError(RestError error) {

    }
}
