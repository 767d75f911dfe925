/*
 * Renders a horizontal shop strip for a card detail and builds full-screen shop fragments.
 * configure lists every product of the card through a ShopAdapter. When there are at least ten
 * products, the Buy button opens a ShopView loaded with the products grouped by category. The
 * static getWearShopViewFragment merges all "fashion_off_movie" relations into the first one and
 * removes duplicate mini cards by card id. It then groups their products by mini card title and
 * returns a CardDetailFullFashionShopView, or null when there is nothing to show.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.products.ProductData;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.CardDetailFullFashionShopView;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.ShopView;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.ShopAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The type Card detail shop holder.
 */
public class CardDetailShopHolder extends HorizontalListHolder {

    /**
     * Instantiates a new Card detail shop holder.
     *
     * @param itemView   the item view
     * @param moduleName the module name
     */
    public CardDetailShopHolder(View itemView, String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
    }

    @Override
    public void configure(final CardDetail cardData, Picasso mPicasso, final Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
        super.configure(cardData, mPicasso, context, cardDetailListener, sectionListener);

        mTitle.setText(context.getResources().getString(R.string.CARD_MODULE_TITLE_SHOP));
        mSeeAll.setText(context.getResources().getString(R.string.BUY));

        // With null or no products the method stops here: no adapter is set and no click listener
        // is attached.
        if (cardData.getProducts() != null && cardData.getProducts().length > 0) {
            ArrayList<ProductData> products = new ArrayList<>();
            Collections.addAll(products, cardData.getProducts());

            // categoryProducts maps each category name to its products in card order. Products
            // with a null or "travel" category are left out of this map, though they still appear
            // in the strip's list.
            final HashMap<String, ArrayList<ProductData>> categoryProducts = new HashMap<>();
            for (ProductData productData : cardData.getProducts()) {
                if (productData.getCategory() != null && !productData.getCategory().equals("travel")) {
                    if (categoryProducts.get(productData.getCategory()) == null) {
                        categoryProducts.put(productData.getCategory(), new ArrayList<ProductData>());
                    }
                    categoryProducts.get(productData.getCategory()).add(productData);
                }
            }

            // The count covers all products, including travel and uncategorised ones. For example,
            // nine shoes plus one travel product make ten, so the button stays visible.
            if (products.size() < 10) {
                mSeeAll.setVisibility(View.GONE);
            } else {
                mSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The arguments are built when the button is tapped, so they reflect
                        // cardData at that moment. IS_LIKED is added only when user data exists.
                        ShopView shopView = new ShopView();
                        Bundle args = new Bundle();
                        if (cardData.getUser() != null) {
                            args.putBoolean("IS_LIKED", cardData.getUser().isLiked());
                        }
                        args.putString("CARD_TITLE", cardData.getTitle());
                        args.putString("CARD_ID", cardData.getCardId());
                        args.putString("CHARACTER_TITLE", context.getString(R.string.CARD_MODULE_TITLE_SHOP));
                        args.putString("CARD_TYPE", cardData.getType());
                        args.putBoolean("IS_MENU", true);
                        args.putBoolean("IS_CAROUSEL", sectionListener.isCarousel());
                        args.putSerializable("ROW_DATA", categoryProducts);
                        shopView.setArguments(args);

                        cardDetailListener.loadUpperFragment(shopView);
                    }
                });
            }

            // The adapter also receives the card id and an analytics content type derived from
            // this holder's module name.
            ShopAdapter mAdapter = new ShopAdapter(context, products, cardDetailListener, cardData.getCardId(), FrontAnalyticsUtils.getContentType(this.moduleName));
            mList.setAdapter(mAdapter);
        }
    }


    /**
     * Get wear shop view fragment card detail full fashion shop view.
     *
     * @param cardData the card data
     * @return the card detail full fashion shop view
     */
    public static CardDetailFullFashionShopView getWearShopViewFragment(CardData2 cardData) {

        CardDetailFullFashionShopView shopView = null;
        Relation tablaFashionOffMovie = null;
        // Relations of this type are read from the full card data. The first one becomes the
        // target, and the entries of the others are appended to it.
        ArrayList<Relation> fashionOffSerieData = cardData.getRelationsOfType("fashion_off_movie");
        if (fashionOffSerieData != null && fashionOffSerieData.size() > 0) {
            tablaFashionOffMovie = fashionOffSerieData.get(0);
            ArrayList<MiniCard> dataToAdd = null;
            // Starting at index 1 skips the target itself. Relations with null or empty data are
            // skipped, and dataToAdd stays null until one of them contributes entries.
            for (int i = 1; i < fashionOffSerieData.size(); i++) {
                if (((SingleRel) fashionOffSerieData.get(i)).getData() != null && ((SingleRel) fashionOffSerieData.get(i)).getData().length != 0) {
                    if (dataToAdd == null) {
                        dataToAdd = new ArrayList<>();
                    }
                    Collections.addAll(dataToAdd, ((SingleRel) fashionOffSerieData.get(i)).getData());
                }
            }

            // The first relation is updated in place through setData, so the passed cardData
            // changes. For example, relations holding [A,B], [C] and [B] leave the first with
            // [A,B,C,B].
            if (dataToAdd != null) {
                if (((SingleRel) tablaFashionOffMovie).getData() != null && ((SingleRel) tablaFashionOffMovie).getData().length > 0) {
                    ArrayList<MiniCard> dataTemp = new ArrayList<>(Arrays.asList(((SingleRel) tablaFashionOffMovie).getData()));
                    dataTemp.addAll(dataToAdd);
                    ((SingleRel) tablaFashionOffMovie).setData(dataTemp.toArray(new MiniCard[dataTemp.size()]));
                } else {
                    ((SingleRel) tablaFashionOffMovie).setData(dataToAdd.toArray(new MiniCard[dataToAdd.size()]));
                }
            }
        }


        ArrayList<MiniCard> fashionMinicards = new ArrayList<>();
        if (tablaFashionOffMovie != null && ((SingleRel) tablaFashionOffMovie).getData() != null) {
            for (MiniCard data : ((SingleRel) tablaFashionOffMovie).getData()) {
                fashionMinicards.add(data);
            }
        }

        if (fashionMinicards.size() > 0) {

            // Duplicates are dropped before grouping, so [A,B,C,B] becomes [A,B,C].
            deleteDuplicatedMinicards(fashionMinicards);

            final HashMap<String, ArrayList<ProductData>> fashionProducts = new HashMap<>();
            // Each mini card gets a map entry keyed by its title even when it has no products, so
            // mini cards sharing a title share one list. Travel and uncategorised products are
            // excluded, as in configure.
            for (MiniCard mini : fashionMinicards) {
                if (fashionProducts.get(mini.getTitle()) == null) {
                    fashionProducts.put(mini.getTitle(), new ArrayList<ProductData>());
                }
                if (mini.getProducts() != null) {
                    for (ProductData productData : mini.getProducts()) {
                        if (productData.getCategory() != null && !productData.getCategory().equals("travel")) {
                            fashionProducts.get(mini.getTitle()).add(productData);
                        }
                    }
                }
            }

            shopView = new CardDetailFullFashionShopView();
            Bundle args = new Bundle();
            // The first mini card left after de-duplication supplies the fragment's title, id and
            // type. The whole card data and the mini card list are passed as Serializable
            // arguments.
            args.putString("CARD_TITLE", fashionMinicards.get(0).getTitle());
            args.putString("CARD_ID", fashionMinicards.get(0).getCardId());
            args.putString("CARD_TYPE", fashionMinicards.get(0).getType());
            args.putSerializable("CARD_DETAIL", cardData);
            args.putSerializable("FASHION_MINICARDS", fashionMinicards);
            args.putSerializable("ROW_DATA", fashionProducts);
            args.putBoolean("IS_CAROUSEL", true);
            shopView.setArguments(args);
        }

        // Null is returned when no fashion relation exists or the merged relation holds no mini
        // cards.
        return shopView;
    }

    /**
     * Keeps the first mini card seen for each card id and drops later ones, keeping the original
     * order through the LinkedHashMap's insertion order. The list is cleared and refilled in
     * place.
     */
    private static void deleteDuplicatedMinicards(ArrayList<MiniCard> minicards) {
        if (minicards == null || minicards.size() == 0) {
            return;
        }

        Map<String, MiniCard> map = new LinkedHashMap<>();
        for (MiniCard mini : minicards) {
            if (map.containsKey(mini.getCardId())) {
                continue;
            } else {
                map.put(mini.getCardId(), mini);
            }
        }

        minicards.clear();
        for (String key : map.keySet()) {
            minicards.add(map.get(key));
        }
    }
}
