/*
 * Binds ProductData to square_image_item_row cells showing the product image or placeholder, its
 * title and a price followed by a currency symbol. Each bind sends a product-impression analytics
 * event whose map holds the parent card from the constructor, product fields and the movie id from
 * FrontBlackboard. A tap on a product with a URL posts OpenWeb on FrontEventBusManager and sends a
 * product-clicked event with the same map. The rows list is held by reference.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.carddetail.products.ProductData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenWeb;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;

/**
 * Horizontal list of the card's products: image, title and price; a tap opens the product's web
 * page.
 */
public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Same list the caller passed in; getItemCount reads its size on every call.
     */
    private ArrayList<ProductData> rows;
    private Context context;
    private Picasso mPicasso;
    /**
     * parentId and parentType name the card hosting this list and are sent as referrer fields.
     */
    private String parentId;
    private String parentType;

    public ShopAdapter(Context context, ArrayList<ProductData> rows, CardDetailListener cardDetailListener, String parentId, String parentType) {
        this.rows = rows;
        this.context = context;
        this.parentId = parentId;
        this.parentType = parentType;
        mPicasso = Picasso.with(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.square_image_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ProductData row = rows.get(position);
        ShopItemHolder holder = (ShopItemHolder) viewHolder;
        // A null or empty URL falls back to the placeholder, which also replaces a recycled
        // holder's image.
        if (row.getImage() != null && !row.getImage().isEmpty()) {
            mPicasso.load(row.getImage()).into(holder.image);
        } else {
            mPicasso.load(R.drawable.ico_nophoto_medium).into(holder.image);
        }
        holder.title.setText(row.getTitle());
        holder.title.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD));
        // The price text comes first, then the symbol that Currency gives for the default locale;
        // with currency "USD" and price 20 the text is "20" followed by that symbol. A non-null
        // currency must be a valid ISO 4217 code, since Currency.getInstance throws otherwise; a
        // null one leaves only the price.
        holder.subtitle.setText(String.valueOf(row.getPrice())
                + (row.getCurrency() != null ? Currency.getInstance(row.getCurrency()).getSymbol() : ""));
        holder.subtitle.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));

        // A fresh map per bind with product keys instead of card keys, captured by the click
        // listener so a click reports the bind's values.
        final HashMap<String, Object> properties = new HashMap<>();
        properties.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
        properties.put(AnalyticsKeys.REFERRER_CARD_ID, parentId);
        properties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, parentType);
        properties.put(FrontAnalyticsUtils.PRODUCT_ID, row.getProduct_id());
        properties.put(FrontAnalyticsUtils.PRODUCT_URL, row.getUrl());
        properties.put(FrontAnalyticsUtils.PRODUCT_TITLE, row.getTitle());
        properties.put(FrontAnalyticsUtils.PRODUCT_CATEGORY, row.getCategory());
        properties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
        // Sent on every bind, so re-scrolling a row sends another impression.
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(FrontAnalyticsUtils.PRODUCT_IMPRESSION, properties);

        // Replaced on each bind so a recycled holder acts on its current product.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Products without a URL ignore taps and send no click event; an empty URL is
                // still posted.
                if (row.getUrl() != null) {
                    FrontEventBusManager.getInstance().post(new OpenWeb(FrontEventBusIds.OPEN_WEB.getName(), row.getUrl()));
                    FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(FrontAnalyticsUtils.PRODUCT_CLICKED, properties);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Finds the four row views once per inflated layout.
     */
    private static class ShopItemHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView image;
        TextView title;
        TextView subtitle;

        ShopItemHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.simageitems_container);
            image = (ImageView) itemView.findViewById(R.id.simageitems_image);
            title = (TextView) itemView.findViewById(R.id.simageitems_title);
            subtitle = (TextView) itemView.findViewById(R.id.simageitems_subtitle);
        }
    }
}
