/*
 * Binds travel products to rows that show a photo, a merchant logo, a title, a star rating, a
 * price with a currency symbol and an address, loading images with Picasso. Each bind resets the
 * image size, star icons and star visibility, which a recycled holder may carry from its previous
 * row. It then sends a product-impression analytics event built from the product and from
 * FrontBlackboard. The book-now button posts an OpenWeb event on the front event bus and sends a
 * product-clicked event with the same properties.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.carddetail.products.TravelData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenWeb;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;

public class TravelShopViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<TravelData> rows;
    private Context context;
    private Picasso mPicasso;
    private Typeface latoSemibold, latoRegular;
    /**
     * Id and type of the card that owns this list; every analytics event carries them as the
     * referrer card id and content type.
     */
    private String parentId, parentType;

    /**
     * Constructor.
     */
    public TravelShopViewAdapter(Context context, ArrayList<TravelData> rows, String id, String type) {
        this.rows = rows;
        this.context = context;
        this.parentId = id;
        this.parentType = type;
        // Fonts are looked up once here and reused for every bound row.
        mPicasso = Picasso.with(context);

        latoRegular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);
        latoSemibold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);
    }

    /**
     * Create item holders attached to the layout xml file.
     */
    public static class TravelShopViewItemHolder extends RecyclerView.ViewHolder {
        private ImageView image, brand;
        private TextView title, address;
        private LinearLayout rating;
        private ImageView star1, star2, star3, star4, star5;
        private TextView from, price, bookNow;
        /**
         * Width and height from the inflated layout, read before any bind changes them, so that a
         * row shrunk for the no-photo icon can be sized back.
         */
        private int imageWidth, imageHeight;
        /**
         * The layout's own star drawables, kept so that resetStars can put them back after a
         * half-star icon has replaced one.
         */
        private Drawable[] starIcons;

        public TravelShopViewItemHolder(View itemView) {
            super(itemView);

            this.image = (ImageView) itemView.findViewById(R.id.imgv_travelshopview_image);
            this.brand = (ImageView) itemView.findViewById(R.id.imgv_travelshop_brand);
            this.title = (TextView) itemView.findViewById(R.id.txtv_travelshop_title);
            this.address = (TextView) itemView.findViewById(R.id.txtv_travelshop_address);

            this.rating = (LinearLayout) itemView.findViewById(R.id.llay_travelshop_stars);
            this.star1 = (ImageView) itemView.findViewById(R.id.imgv_travelshop_star1);
            this.star2 = (ImageView) itemView.findViewById(R.id.imgv_travelshop_star2);
            this.star3 = (ImageView) itemView.findViewById(R.id.imgv_travelshop_star3);
            this.star4 = (ImageView) itemView.findViewById(R.id.imgv_travelshop_star4);
            this.star5 = (ImageView) itemView.findViewById(R.id.imgv_travelshop_star5);

            this.from = (TextView) itemView.findViewById(R.id.txtv_travelshop_from);
            this.price = (TextView) itemView.findViewById(R.id.txtv_travelshop_price);
            this.bookNow = (TextView) itemView.findViewById(R.id.txtv_travelshop_button);

            this.imageWidth = image.getLayoutParams().width;
            this.imageHeight = image.getLayoutParams().height;
            this.starIcons = new Drawable[] {star1.getDrawable(), star2.getDrawable(), star3.getDrawable(), star4.getDrawable(), star5.getDrawable()};
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets a freshly inflated row, and its constructor reads sizes and star icons
        // from it right away.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.travel_shop_view_row, parent, false);
        return new TravelShopViewItemHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // rows is indexed directly, so position must be below rows.size(), which getItemCount
        // reports.
        final TravelData productData = rows.get(position);

        // With a photo, the size captured in the holder is restored, because an earlier bind of
        // this holder may have set the no-photo size. The load is posted to the view so it runs on
        // a later pass of the UI thread, after the new size has been requested.
        if (productData.getImage() != null && !productData.getImage().isEmpty()) {
            ((TravelShopViewItemHolder)holder).image.getLayoutParams().height = ((TravelShopViewItemHolder)holder).imageHeight;
            ((TravelShopViewItemHolder)holder).image.getLayoutParams().width = ((TravelShopViewItemHolder)holder).imageWidth;
            ((TravelShopViewItemHolder)holder).image.post(new Runnable() {
                @Override
                public void run() {
                    mPicasso.load(productData.getImage()).fit().centerCrop().into(((TravelShopViewItemHolder)holder).image);
                }
            });
        }
        else {
            ((TravelShopViewItemHolder)holder).image.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
            ((TravelShopViewItemHolder)holder).image.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);

            ((TravelShopViewItemHolder)holder).image.post(new Runnable() {
                @Override
                public void run() {
                    // The no-photo icon is loaded without fit or centerCrop, so it keeps its own
                    // proportions inside the nophoto-sized view.
                    mPicasso.load(R.drawable.ico_nophoto_medium).into(((TravelShopViewItemHolder)holder).image);
                }
            });
        }

        // The logo is shown only when the product has a source with a non-empty image; otherwise
        // the brand view is hidden.
        if (productData.getSource() != null && productData.getSource().getImage() != null && !productData.getSource().getImage().isEmpty()) {
            ((TravelShopViewItemHolder)holder).brand.setVisibility(View.VISIBLE);
            ((TravelShopViewItemHolder)holder).image.post(new Runnable() {
                @Override
                public void run() {
                    // The logo keeps its natural scaling, with no fit or crop.
                    mPicasso.load(productData.getSource().getImage()).into(((TravelShopViewItemHolder)holder).brand);
                }
            });
        }
        else
            ((TravelShopViewItemHolder)holder).brand.setVisibility(View.GONE);


        if (productData.getTitle() != null) {
            ((TravelShopViewItemHolder)holder).title.setText(productData.getTitle());
            ((TravelShopViewItemHolder)holder).title.setTypeface(latoSemibold);
        }

        // Rating
        resetStars((TravelShopViewItemHolder)holder);
        // resetStars has just hidden every star, so each case only turns stars on. A null or zero
        // rating hides the whole row. A negative rating leaves the row visible with no stars,
        // because no case matches.
        if (productData.getRating() != null && productData.getRating() != 0) {
            ((TravelShopViewItemHolder)holder).rating.setVisibility(View.VISIBLE);

            // The floor of the rating picks the number of full stars, and the fraction above .5
            // adds one half star. For example, 3.7 gives three full stars plus a half-star icon in
            // star4. Ratings of 6 or more match no case and leave the stars hidden.
            switch ((int)Math.floor((double)productData.getRating())) {
                case 0:
                    // Below 1, only a rating above .5 draws anything: 0.7 shows one half star,
                    // while 0.4 hides the rating row.
                    if (productData.getRating() > 0.5) {
                        ((TravelShopViewItemHolder)holder).star1.setVisibility(View.VISIBLE);
                        // Swapping in the half-star drawable replaces the layout's icon on this
                        // view until the holder is bound again.
                        mPicasso.load(R.drawable.ico_star_mitad).into(((TravelShopViewItemHolder)holder).star1);
                    }
                    else
                        ((TravelShopViewItemHolder)holder).rating.setVisibility(View.GONE);
                    break;
                case 1:
                    ((TravelShopViewItemHolder)holder).star1.setVisibility(View.VISIBLE);
                    // The half star needs strictly more than .5 above the floor, so 1.5 draws just
                    // one full star and 1.6 draws one full star plus a half.
                    if (productData.getRating() > 1.5) {
                        ((TravelShopViewItemHolder)holder).star2.setVisibility(View.VISIBLE);
                        mPicasso.load(R.drawable.ico_star_mitad).into(((TravelShopViewItemHolder)holder).star2);
                    }
                    break;
                case 2:
                    ((TravelShopViewItemHolder)holder).star1.setVisibility(View.VISIBLE);
                    ((TravelShopViewItemHolder)holder).star2.setVisibility(View.VISIBLE);
                    if (productData.getRating() > 2.5) {
                        ((TravelShopViewItemHolder)holder).star3.setVisibility(View.VISIBLE);
                        mPicasso.load(R.drawable.ico_star_mitad).into(((TravelShopViewItemHolder)holder).star3);
                    }
                    break;
                case 3:
                    ((TravelShopViewItemHolder)holder).star1.setVisibility(View.VISIBLE);
                    ((TravelShopViewItemHolder)holder).star2.setVisibility(View.VISIBLE);
                    ((TravelShopViewItemHolder)holder).star3.setVisibility(View.VISIBLE);
                    if (productData.getRating() > 3.5) {
                        ((TravelShopViewItemHolder)holder).star4.setVisibility(View.VISIBLE);
                        mPicasso.load(R.drawable.ico_star_mitad).into(((TravelShopViewItemHolder)holder).star4);
                    }
                    break;
                case 4:
                    ((TravelShopViewItemHolder)holder).star1.setVisibility(View.VISIBLE);
                    ((TravelShopViewItemHolder)holder).star2.setVisibility(View.VISIBLE);
                    ((TravelShopViewItemHolder)holder).star3.setVisibility(View.VISIBLE);
                    ((TravelShopViewItemHolder)holder).star4.setVisibility(View.VISIBLE);
                    if (productData.getRating() > 4.5) {
                        ((TravelShopViewItemHolder)holder).star5.setVisibility(View.VISIBLE);
                        mPicasso.load(R.drawable.ico_star_mitad).into(((TravelShopViewItemHolder)holder).star5);
                    }
                    break;
                // Any rating from 5 up to just below 6, such as 5.8, shows five full stars and no
                // half icon.
                case 5:
                    ((TravelShopViewItemHolder)holder).star1.setVisibility(View.VISIBLE);
                    ((TravelShopViewItemHolder)holder).star2.setVisibility(View.VISIBLE);
                    ((TravelShopViewItemHolder)holder).star3.setVisibility(View.VISIBLE);
                    ((TravelShopViewItemHolder)holder).star4.setVisibility(View.VISIBLE);
                    ((TravelShopViewItemHolder)holder).star5.setVisibility(View.VISIBLE);
                    break;
            }
        }
        else
            ((TravelShopViewItemHolder)holder).rating.setVisibility(View.GONE);

        // Price
        if (productData.getPrice() != null && productData.getPrice() > 0f) {
            ((TravelShopViewItemHolder)holder).from.setVisibility(View.VISIBLE);
            ((TravelShopViewItemHolder)holder).from.setTypeface(latoRegular);

            ((TravelShopViewItemHolder)holder).price.setVisibility(View.VISIBLE);
            ((TravelShopViewItemHolder)holder).price.setText(String.valueOf(productData.getPrice()).concat(productData.getCurrency() != null ? Currency.getInstance(productData.getCurrency()).getSymbol() : ""));
            ((TravelShopViewItemHolder)holder).price.setTypeface(latoSemibold);
        }
        else {
            ((TravelShopViewItemHolder)holder).from.setVisibility(View.GONE);
            ((TravelShopViewItemHolder)holder).price.setVisibility(View.GONE);
        }

        // Address
        if (productData.getAddress() != null) {
            ((TravelShopViewItemHolder)holder).address.setText(productData.getAddress());
            ((TravelShopViewItemHolder)holder).address.setTypeface(latoRegular);
        }
        else
            ((TravelShopViewItemHolder)holder).address.setText("");

        // Data for Analytics
        final HashMap properties = new HashMap<>();

        // Every bind sends a product-impression event, so a row that scrolls out and back into
        // view is reported again. FROM is the screen name current at bind time.
        properties.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
        properties.put(AnalyticsKeys.REFERRER_CARD_ID, this.parentId);
        properties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, this.parentType);

        // Product fields go into the map as they come, nulls included. Only the merchant has a
        // fallback, AnalyticsKeys.NULL_FIELD.
        properties.put(FrontAnalyticsUtils.PRODUCT_ID, productData.getProduct_id());
        properties.put(FrontAnalyticsUtils.PRODUCT_URL, productData.getUrl());
        properties.put(FrontAnalyticsUtils.PRODUCT_IMAGE_URL, productData.getImage());
        properties.put(FrontAnalyticsUtils.PRODUCT_TITLE, productData.getTitle());
        properties.put(FrontAnalyticsUtils.PRODUCT_CATEGORY, productData.getCategory());

        properties.put(FrontAnalyticsUtils.PRODUCT_PRICE, productData.getPrice());
        properties.put(FrontAnalyticsUtils.PRODUCT_CURRENCY, productData.getCurrency());

        if (productData.getSource() != null && productData.getSource().getName() != null)
            properties.put(FrontAnalyticsUtils.PRODUCT_MERCHANT, productData.getSource().getName());
        else
            properties.put(FrontAnalyticsUtils.PRODUCT_MERCHANT, AnalyticsKeys.NULL_FIELD);

        // The movie id comes from FrontBlackboard at bind time, not from the product.
        properties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());

        // The book-now listener below captures this same map object, so the click event carries
        // the properties built at this bind.
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(FrontAnalyticsUtils.PRODUCT_IMPRESSION, properties);

        // Book now button
        if (productData.getUrl() != null) {
            ((TravelShopViewItemHolder) holder).bookNow.setVisibility(View.VISIBLE);
            ((TravelShopViewItemHolder) holder).bookNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening the product page is left to whatever subscribes to OpenWeb on the
                    // front event bus; this adapter only posts the event with the product URL.
                    FrontEventBusManager.getInstance().post(new OpenWeb(FrontEventBusIds.OPEN_WEB.getName(), productData.getUrl()));

                    FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(FrontAnalyticsUtils.PRODUCT_CLICKED, properties);
                }
            });
        }
        else
            ((TravelShopViewItemHolder)holder).bookNow.setVisibility(View.GONE);
    }

    /**
     * Restores all five star views to their layout icons and hides them, so a recycled holder
     * shows no stars or half-star icons from its previous row. Pending Picasso loads on the stars
     * are cancelled first; otherwise a half-star load started by an earlier bind could finish
     * after the reset and overwrite the restored icon. stars and starIcons are parallel arrays of
     * five, matched index for index.
     */
    private void resetStars(TravelShopViewItemHolder h) {
        ImageView[] stars = {h.star1, h.star2, h.star3, h.star4, h.star5};
        for (int i = 0; i < stars.length; i++) {
            mPicasso.cancelRequest(stars[i]);
            stars[i].setImageDrawable(h.starIcons[i]);
            stars[i].setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
