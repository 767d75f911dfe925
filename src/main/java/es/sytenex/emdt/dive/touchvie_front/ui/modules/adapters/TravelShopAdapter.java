/*
 * Binds a list of TravelData rows into RecyclerView cards: a photo or placeholder, an optional
 * source logo, a title, a rating of whole and half stars, a price, an address and a booking
 * button. Each bind also sends a product impression analytics event built from the row's fields
 * plus the parent id and type given to the constructor. Tapping the button posts an OpenWeb event
 * with the row URL and sends a click event with the same properties. Holders record the photo's
 * layout size and each star's first drawable when inflated, and these values restore the views
 * before each bind, since a recycled holder keeps what the previous row set.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.carddetail.products.TravelData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenWeb;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class TravelShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Kept by reference, not copied; getItemCount and onBindViewHolder index straight into this
     * list.
     */
    ArrayList<TravelData> rows;
    private final Context context;
    private Typeface latoRegular, latoSemibold;
    private Picasso mPicasso;
    private final CardDetailListener cardDetailListener;
    private boolean darkStyle = false;
    /**
     * Sent with every impression and click event as the referrer card id and content type.
     */
    private String parentId;
    private String parentType;

    public TravelShopAdapter(Context context, ArrayList<TravelData> rows, CardDetailListener cardDetailListener, String parentId, String parentType) {
        this.rows = rows;
        this.context = context;
        this.cardDetailListener = cardDetailListener;
        this.parentId = parentId;
        this.parentType = parentType;
        // One Picasso instance serves every load here and the cancels in resetStars.
        this.mPicasso = Picasso.with(context);

        // Fonts are looked up once here rather than on every bind.
        this.latoRegular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);
        this.latoSemibold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the layout params from the row XML and
        // leaves attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.travel_shop_row, parent, false);
        // viewType is ignored, so every holder is a TravelShopItemHolder, which the casts in
        // onBindViewHolder rely on.
        return new TravelShopItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Get element from your dataset at this position and replace the contents of the view
        // with that element
        final TravelData productData = rows.get(position);

        // The no-photo branch shrinks this same ImageView, so a recycled holder gets its layout
        // size back from the values cached at inflation before a real photo loads.
        if (productData.getImage() != null && !productData.getImage().isEmpty()) {
            ((TravelShopItemHolder) holder).image.getLayoutParams().height = ((TravelShopItemHolder) holder).imageHeight;
            ((TravelShopItemHolder) holder).image.getLayoutParams().width = ((TravelShopItemHolder) holder).imageWidth;
            ((TravelShopItemHolder) holder).image.post(new Runnable() {
                @Override
                public void run() {
                    // fit() sizes the request to the view's measured bounds and centerCrop() trims
                    // what overflows, so the photo fills the restored size.
                    mPicasso.load(productData.getImage()).fit().centerCrop().into(((TravelShopItemHolder) holder).image);
                }
            });
        } else {
            ((TravelShopItemHolder) holder).image.getLayoutParams().height = (int)context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
            ((TravelShopItemHolder) holder).image.getLayoutParams().width = (int)context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
            ((TravelShopItemHolder) holder).image.post(new Runnable() {
                @Override
                public void run() {
                    mPicasso.load(R.drawable.ico_nophoto_medium).into(((TravelShopItemHolder) holder).image);
                }
            });
        }

        // The logo load is queued on the photo view but targets the brand view; with no source or
        // logo URL the brand view is hidden.
        if(productData.getSource() != null && productData.getSource().getImage() != null && !productData.getSource().getImage().isEmpty()) {
            ((TravelShopItemHolder) holder).brand.setVisibility(View.VISIBLE);
            ((TravelShopItemHolder) holder).image.post(new Runnable() {
                @Override
                public void run() {
                    mPicasso.load(productData.getSource().getImage()).into(((TravelShopItemHolder) holder).brand);
                }
            });
        }else{
            ((TravelShopItemHolder) holder).brand.setVisibility(View.GONE);
        }
        // A null title leaves the TextView as it was, so a recycled holder keeps its earlier text;
        // the address below works the same way.
        if(productData.getTitle() != null){
            ((TravelShopItemHolder) holder).title.setText(productData.getTitle());
            ((TravelShopItemHolder) holder).title.setTypeface(this.latoSemibold);
        }
        // Must run before the switch: each case only turns stars on and may swap in the half icon,
        // so without the reset a recycled holder would show stars or half icons from an earlier
        // row.
        resetStars((TravelShopItemHolder) holder);
        if(productData.getRating() != null && productData.getRating() > 0) {
            ((TravelShopItemHolder) holder).rating.setVisibility(View.VISIBLE);
            // The whole part picks how many full stars show, and the fraction decides the next
            // star. For 3.7, floor gives 3, stars 1 to 3 show, and 3.7 > 3.5 turns star4 on with
            // the half icon. For 3.2 only three stars show.
            switch ((int) Math.floor(productData.getRating())){
                case 0:
                    // The test is strict, so a rating of exactly 0.5 or less hides the whole
                    // rating row, even though it is above zero.
                    if(productData.getRating() > 0.5){
                        ((TravelShopItemHolder) holder).star1.setVisibility(View.VISIBLE);
                        // This replaces the star's default drawable; resetStars puts the default
                        // back on the next bind.
                        mPicasso.load(R.drawable.ico_star_mitad).into(((TravelShopItemHolder) holder).star1);
                    }else{
                        ((TravelShopItemHolder) holder).rating.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    ((TravelShopItemHolder) holder).star1.setVisibility(View.VISIBLE);
                    // A rating of exactly 1.5 shows one star and no half star.
                    if(productData.getRating() > 1.5) {
                        ((TravelShopItemHolder) holder).star2.setVisibility(View.VISIBLE);
                        mPicasso.load(R.drawable.ico_star_mitad).into(((TravelShopItemHolder) holder).star2);
                    }
                    break;
                case 2:
                    ((TravelShopItemHolder) holder).star1.setVisibility(View.VISIBLE);
                    ((TravelShopItemHolder) holder).star2.setVisibility(View.VISIBLE);
                    if(productData.getRating() > 2.5) {
                        ((TravelShopItemHolder) holder).star3.setVisibility(View.VISIBLE);
                        mPicasso.load(R.drawable.ico_star_mitad).into(((TravelShopItemHolder) holder).star3);
                    }
                    break;
                case 3:
                    ((TravelShopItemHolder) holder).star1.setVisibility(View.VISIBLE);
                    ((TravelShopItemHolder) holder).star2.setVisibility(View.VISIBLE);
                    ((TravelShopItemHolder) holder).star3.setVisibility(View.VISIBLE);
                    if(productData.getRating() > 3.5) {
                        ((TravelShopItemHolder) holder).star4.setVisibility(View.VISIBLE);
                        mPicasso.load(R.drawable.ico_star_mitad).into(((TravelShopItemHolder) holder).star4);
                    }
                    break;
                case 4:
                    ((TravelShopItemHolder) holder).star1.setVisibility(View.VISIBLE);
                    ((TravelShopItemHolder) holder).star2.setVisibility(View.VISIBLE);
                    ((TravelShopItemHolder) holder).star3.setVisibility(View.VISIBLE);
                    ((TravelShopItemHolder) holder).star4.setVisibility(View.VISIBLE);
                    if(productData.getRating() > 4.5) {
                        ((TravelShopItemHolder) holder).star5.setVisibility(View.VISIBLE);
                        mPicasso.load(R.drawable.ico_star_mitad).into(((TravelShopItemHolder) holder).star5);
                    }
                    break;
                // Reached for ratings from 5 up to below 6; all five stars show with their default
                // drawable and no half star.
                case 5:
                    ((TravelShopItemHolder) holder).star1.setVisibility(View.VISIBLE);
                    ((TravelShopItemHolder) holder).star2.setVisibility(View.VISIBLE);
                    ((TravelShopItemHolder) holder).star3.setVisibility(View.VISIBLE);
                    ((TravelShopItemHolder) holder).star4.setVisibility(View.VISIBLE);
                    ((TravelShopItemHolder) holder).star5.setVisibility(View.VISIBLE);
                    break;
            }
        }else{
            ((TravelShopItemHolder) holder).rating.setVisibility(View.GONE);
        }
        // The price is shown through String.valueOf with no currency or formatting; null or zero
        // hides both the label and the value.
        if(productData.getPrice() != null && productData.getPrice() > 0){
            ((TravelShopItemHolder) holder).from.setVisibility(View.VISIBLE);
            ((TravelShopItemHolder) holder).from.setTypeface(this.latoRegular);
            ((TravelShopItemHolder) holder).price.setVisibility(View.VISIBLE);
            ((TravelShopItemHolder) holder).price.setText(String.valueOf(productData.getPrice()));
            ((TravelShopItemHolder) holder).price.setTypeface(this.latoSemibold);
        }else{
            ((TravelShopItemHolder) holder).from.setVisibility(View.GONE);
            ((TravelShopItemHolder) holder).price.setVisibility(View.GONE);
        }

        if(productData.getAddress() != null){
            ((TravelShopItemHolder) holder).address.setText(productData.getAddress());
            ((TravelShopItemHolder) holder).address.setTypeface(this.latoRegular);
        }

        // A new map is built on each bind, and the click listener below captures this same map, so
        // a click reports the values read at bind time.
        final HashMap<String, Object> properties = new HashMap<String, Object>();
        // The screen name is read when the row binds, not when it is clicked.
        properties.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
        properties.put(AnalyticsKeys.REFERRER_CARD_ID, parentId);
        properties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, parentType);
        properties.put(FrontAnalyticsUtils.PRODUCT_ID, productData.getProduct_id());
        properties.put(FrontAnalyticsUtils.PRODUCT_URL, productData.getUrl());
        properties.put(FrontAnalyticsUtils.PRODUCT_IMAGE_URL, productData.getImage());
        properties.put(FrontAnalyticsUtils.PRODUCT_TITLE, productData.getTitle());
        properties.put(FrontAnalyticsUtils.PRODUCT_CATEGORY, productData.getCategory());
        properties.put(FrontAnalyticsUtils.PRODUCT_PRICE, productData.getPrice());
        properties.put(FrontAnalyticsUtils.PRODUCT_CURRENCY, productData.getCurrency());
        // Only the merchant gets a placeholder when missing; every other field is put as is, null
        // included, which a HashMap accepts.
        if(productData.getSource() != null && productData.getSource().getName() != null){
            properties.put(FrontAnalyticsUtils.PRODUCT_MERCHANT, productData.getSource().getName());
        }else{
            properties.put(FrontAnalyticsUtils.PRODUCT_MERCHANT, AnalyticsKeys.NULL_FIELD);
        }

        properties.put(AnalyticsKeys.MOVIE_ID,FrontBlackboard.getInstance().getMovieId());
        // Sent on every bind, so a row scrolled away and back reports another impression.
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(FrontAnalyticsUtils.PRODUCT_IMPRESSION, properties);

        // The listener captures this bind's row and properties. A recycled holder gets a new
        // listener or a hidden button on each bind. A button hidden here is shown again when a
        // later bind has a URL.
        if(productData.getUrl() != null){
            ((TravelShopItemHolder) holder).bookNow.setVisibility(View.VISIBLE);
            ((TravelShopItemHolder) holder).bookNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL comes from the row captured at bind, not from a fresh lookup by
                    // position.
                    FrontEventBusManager.getInstance().post(new OpenWeb(FrontEventBusIds.OPEN_WEB.getName(), productData.getUrl()));
                    FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(FrontAnalyticsUtils.PRODUCT_CLICKED, properties);
                }
            });
        }else{
            ((TravelShopItemHolder) holder).bookNow.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // One row per list item, with no extra header or footer rows.
        return rows.size();
    }

    /**
     * Each star first has any pending Picasso request cancelled, so a half icon requested in an
     * earlier bind cannot arrive after the reset. Then it gets back the drawable recorded at
     * inflation and is hidden, leaving the switch in onBindViewHolder to show only the stars the
     * new rating needs.
     */
    private void resetStars(TravelShopItemHolder h) {
        ImageView[] stars = {h.star1, h.star2, h.star3, h.star4, h.star5};
        for (int i = 0; i < stars.length; i++) {
            mPicasso.cancelRequest(stars[i]);
            stars[i].setImageDrawable(h.starIcons[i]);
            stars[i].setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every child view once at inflation and records the photo's layout width and height
     * and each star's drawable before any bind changes them. These are the baselines that
     * onBindViewHolder and resetStars restore when a holder is reused.
     */
    public static class TravelShopItemHolder extends RecyclerView.ViewHolder {
        private LinearLayout infoBox, rating;
        private TextView title, address, from, price, bookNow;
        private RelativeLayout priceBox;
        private int imageWidth, imageHeight;
        private Drawable[] starIcons;
        private ImageView image, brand,
                star1, star2, star3, star4, star5;

        public TravelShopItemHolder(View view) {
            super(view);
            this.image = (ImageView)view.findViewById(R.id.imgv_travelshop_image);
            this.brand = (ImageView)view.findViewById(R.id.imgv_travelshop_brand);

            this.infoBox = (LinearLayout)view.findViewById(R.id.travelshop_infobox);
            this.title = (TextView)view.findViewById(R.id.txtv_travelshop_title);
            this.address = (TextView)view.findViewById(R.id.txtv_travelshop_address);

            this.rating = (LinearLayout)view.findViewById(R.id.llay_travelshop_stars);
            this.star1 = (ImageView)view.findViewById(R.id.imgv_travelshop_star1);
            this.star2 = (ImageView)view.findViewById(R.id.imgv_travelshop_star2);
            this.star3 = (ImageView)view.findViewById(R.id.imgv_travelshop_star3);
            this.star4 = (ImageView)view.findViewById(R.id.imgv_travelshop_star4);
            this.star5 = (ImageView)view.findViewById(R.id.imgv_travelshop_star5);

            this.priceBox = (RelativeLayout)view.findViewById(R.id.travelshop_pricebox);
            this.from = (TextView)view.findViewById(R.id.txtv_travelshop_from);
            this.price = (TextView)view.findViewById(R.id.txtv_travelshop_price);
            this.bookNow = (TextView)view.findViewById(R.id.txtv_travelshop_button);

            // Read before any bind runs; after the no-photo branch shrinks these params, these
            // fields are the only record of the layout's own size.
            this.imageWidth = this.image.getLayoutParams().width;
            this.imageHeight = this.image.getLayoutParams().height;
            // The order matches the star array in resetStars, so index i restores the drawable of
            // star i + 1.
            this.starIcons = new Drawable[]{star1.getDrawable(), star2.getDrawable(), star3.getDrawable(), star4.getDrawable(), star5.getDrawable()};
        }
    }
}
