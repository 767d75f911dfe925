/*
 * Builds the shop module of a card detail screen and the shop fragments opened from it. configure
 * fills the horizontal list with every product of the card. When there are ten or more, it wires
 * the see-all button to a ShopView fed a map of products grouped by category. The static factory
 * methods build ShopView, FullDecoShopView and FullFashionShopView fragments from card data,
 * passing their data through a Bundle under string keys such as ROW_DATA, and return null when the
 * input yields no data. Products whose category is null or "travel" are left out of every grouped
 * map.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.products.ProductData;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRelData;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.FullDecoShopView;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.FullFashionShopView;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.ShopView;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.ShopAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ViewHolder to show the shop module with the products of a card.
 *
 */
public class ShopHolder extends HorizontalListHolder {

    /**
     * Keeps the module name so configure can turn it into the analytics content type handed to
     * ShopAdapter.
     */
    public ShopHolder(View view, String moduleName) {
        super(view);
        this.moduleName = moduleName;

    }

    @Override
    public void configure(final CardDetail cardData, final Picasso picasso, final Context context,
                          final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
        super.configure(cardData, picasso, context, cardDetailListener, sectionListener);
        // Set the title and button for see all.
        mTitle.setText(context.getResources().getString(R.string.CARD_MODULE_TITLE_SHOP));
        mSeeAll.setText(context.getResources().getString(R.string.BUY));
        // With a null or empty product array nothing below runs, so no adapter is set and the
        // see-all button is left as it was.
        if (cardData.getProducts() != null && cardData.getProducts().length > 0) {
            // array holds every product, travel and uncategorised ones included; it is what the
            // horizontal list shows and what the ten-item threshold counts.
            final ArrayList<ProductData> array = new ArrayList<>();
            Collections.addAll(array, cardData.getProducts());
            // Prepare list depending on category.
            final HashMap<String, ArrayList<ProductData>> categoryProducts = new HashMap<>();
            // Groups products by category, creating each list the first time a category appears
            // and dropping products whose category is null or "travel". For categories book,
            // travel, book, null the map ends with the single key book holding two products.
            for (ProductData product : cardData.getProducts()) {
                if (product.getCategory() != null && !product.getCategory().equals("travel")) {
                    if (categoryProducts.get(product.getCategory()) == null) {
                        categoryProducts.put(product.getCategory(), new ArrayList<ProductData>());
                    }
                    categoryProducts.get(product.getCategory()).add(product);
                }
            }
            // If we have less than 10 items to show. We could hide the see all button.
            if (array.size() < 10) {
                // With nine products the button is hidden; with ten or more it stays and gets the
                // click listener below.
                mSeeAll.setVisibility(View.GONE);
            } else {
                mSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures cardData, context and categoryProducts, so every
                        // click builds a new ShopView from the data present when configure ran.
                        final ShopView detail = new ShopView();
                        Bundle bundle = new Bundle();
                        // IS_LIKED is only put when the card has a user; otherwise the key is
                        // absent from the bundle.
                        if (cardData.getUser() != null) {
                            bundle.putBoolean("IS_LIKED", cardData.getUser().isLiked());
                        }
                        bundle.putString("CARD_TITLE", cardData.getTitle());
                        bundle.putString("CARD_ID", cardData.getCardId());
                        bundle.putString("CHARACTER_TITLE", context.getString(R.string.CARD_MODULE_TITLE_SHOP));
                        bundle.putString("CARD_TYPE", cardData.getType());
                        bundle.putBoolean("IS_MENU", true);
                        // Here IS_CAROUSEL mirrors the section listener, while the static
                        // factories below always pass true.
                        bundle.putBoolean("IS_CAROUSEL", sectionListener.isCarousel());
                        // ROW_DATA carries the category map, not the full array, so travel and
                        // uncategorised products shown in the list do not reach the fragment.
                        bundle.putSerializable("ROW_DATA", categoryProducts);
                        detail.setArguments(bundle);
                        // Animate to the detail fragment.
                        cardDetailListener.loadUpperFragment(detail);
                    }
                });
            }
            // Set the list to the screen.

            final ShopAdapter adapter = new ShopAdapter(context, array, cardDetailListener, cardData.getCardId(),
                    FrontAnalyticsUtils.getContentType(moduleName));
            // The adapter receives the full product array, the card id and the content type
            // derived from moduleName.
            mList.setAdapter(adapter);

        }
    }

    /**
     * Builds a ShopView from a card detail's products grouped by category, or returns null when
     * the product array is null or empty or no product has a category other than "travel". For
     * products all in category travel the map stays empty and the result is null.
     */
    public static ShopView getShopViewFragment(CardDetail cardData, boolean showHeader) {
        final ShopView detail;
        new ArrayList<>();
        if (cardData.getProducts() != null && cardData.getProducts().length > 0) {
            final HashMap<String, ArrayList<ProductData>> categoryProducts = new HashMap<>();
            for (ProductData product : cardData.getProducts()) {
                if (product.getCategory() != null && !product.getCategory().equals("travel")) {
                    if (categoryProducts.get(product.getCategory()) == null) {
                        categoryProducts.put(product.getCategory(), new ArrayList<ProductData>());
                    }
                    categoryProducts.get(product.getCategory()).add(product);
                }
            }
            // A non-empty product array can still give an empty map, since null and travel
            // categories are skipped.
            if (categoryProducts.size() > 0) {
                detail = new ShopView();
                Bundle bundle = new Bundle();
                // search user is liked
                if (cardData.getUser() != null) {
                    bundle.putBoolean("IS_LIKED", cardData.getUser().isLiked());
                }
                bundle.putString("CARD_TITLE", cardData.getTitle());
                bundle.putString("CARD_ID", cardData.getCardId());
                bundle.putBoolean("IS_MENU", showHeader);
                bundle.putString("CARD_TYPE", cardData.getType());
                bundle.putSerializable("ROW_DATA", categoryProducts);
                bundle.putBoolean("IS_MENU", true);
                bundle.putBoolean("IS_CAROUSEL", true);
                detail.setArguments(bundle);
            } else {
                detail = null;
            }
        } else {
            detail = null;
        }
        // Track the user behaviour with analytics.
        if (detail != null) {
            HashMap<String,Object> screenData = new HashMap<String,Object>();
            screenData.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CATALOG_MENU_MERCHAN);
            screenData.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
            screenData.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
            screenData.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
            // FrontBlackboard's singleton supplies the analytics interface, so this static method
            // needs no Context.
            FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN, screenData);
        }
        return detail;
    }

    /**
     * Applies the same grouping and null rules as the CardDetail overload, but reads a MiniCard,
     * keeps IS_MENU as showHeader and sends no analytics event.
     */
    public static ShopView getShopViewFragment(MiniCard cardData, boolean showHeader) {
        final ShopView detail;
        new ArrayList<>();
        if (cardData.getProducts() != null && cardData.getProducts().length > 0) {
            final HashMap<String, ArrayList<ProductData>> categoryProducts = new HashMap<>();
            for (ProductData product : cardData.getProducts()) {
                if (product.getCategory() != null && !product.getCategory().equals("travel")) {
                    if (categoryProducts.get(product.getCategory()) == null) {
                        categoryProducts.put(product.getCategory(), new ArrayList<ProductData>());
                    }
                    categoryProducts.get(product.getCategory()).add(product);
                }
            }
            if (categoryProducts != null && categoryProducts.size() > 0) {
                detail = new ShopView();
                Bundle bundle = new Bundle();
                if (cardData.getUser() != null) {
                    bundle.putBoolean("IS_LIKED", cardData.getUser().isLiked());
                }
                bundle.putString("CARD_TITLE", cardData.getTitle());
                bundle.putString("CARD_ID", cardData.getCardId());
                bundle.putBoolean("IS_MENU", showHeader);
                bundle.putString("CARD_TYPE", cardData.getType());
                bundle.putSerializable("ROW_DATA", categoryProducts);
                bundle.putBoolean("IS_CAROUSEL", true);
                detail.setArguments(bundle);
            } else {
                detail = null;
            }
        } else {
            detail = null;
        }
        return detail;
    }

    /**
     * Method to get the deco shop fragment.
     * Returns null when the card has no home relation data.
     */
    public static FullDecoShopView getDecoShopViewFragment(CardData2 cardData, MiniCard miniCard, Context context) {
        final FullDecoShopView detail;
        new ArrayList<>();
        Relation relation = null;
        // Only the first relation of type home_off_relation is read; any further ones are ignored.
        if (cardData.getRelationsOfType("home_off_relation") != null && cardData.getRelationsOfType("home_off_relation").size() > 0) {
            relation = cardData.getRelationsOfType("home_off_relation").get(0);

        }
        ArrayList<MiniCard> arrayList = new ArrayList<>();
        // The relation is cast to SingleRel, whose data is an array of minicards. An empty data
        // array still passes this check and yields a fragment whose ROW_DATA map is empty.
        if (relation != null && ((SingleRel) relation).getData() != null) {
            Collections.addAll(arrayList, ((SingleRel) relation).getData());
            final HashMap<String, ArrayList<ProductData>> categoryProducts = new HashMap<>();
            // Prepare array to manage the data depending on secction.
            for (MiniCard card : arrayList) {
                if (categoryProducts.get(card.getTitle()) == null) {
                    categoryProducts.put(card.getTitle(), new ArrayList<ProductData>());
                }
                // As in the fashion variant, a card with no product array keeps an empty section.
                if (card.getProducts() != null) {
                    for (ProductData product : card.getProducts()) {
                        if (product.getCategory() != null && !product.getCategory().equals("travel")) {
                            categoryProducts.get(card.getTitle()).add(product);
                        }
                    }
                }
            }
            detail = new FullDecoShopView();
            final Bundle bundle = new Bundle();
            if (miniCard.getUser() != null) {
                bundle.putBoolean("IS_LIKED", miniCard.getUser().isLiked());
            }
            bundle.putString("CARD_TITLE", miniCard.getTitle());
            bundle.putString("CARD_ID", miniCard.getCardId());
            // The card type comes from cardData's own minicard, while title, id and like state
            // come from the miniCard argument, which is dereferenced without a null check.
            bundle.putString("CARD_TYPE", cardData.getMiniCard().getType());
            // The whole cardData object travels as CARD_DETAIL alongside the section map.
            bundle.putSerializable("CARD_DETAIL", cardData);
            bundle.putSerializable("ROW_DATA", categoryProducts);
            bundle.putBoolean("IS_CAROUSEL", true);
            detail.setArguments(bundle);
        } else {
            // No produtcs has been found
            detail = null;
        }
        return detail;
    }

    /**
     * Builds a FullFashionShopView from the targets of every fashion_off_movie relation. The
     * relations' data is merged into the first relation, target minicards are deduplicated by card
     * id, and each remaining minicard becomes a section of products keyed by its title. Returns
     * null when no relation yields a target minicard.
     */
    public static FullFashionShopView getWearShopViewFragment(CardData2 cardData, MiniCard miniCard, Context context) {
        final FullFashionShopView detail;
        final ArrayList<Relation> listRelations = cardData.getRelationsOfType("fashion_off_movie");
        Relation relation = null;
        if (listRelations != null && listRelations.size() > 0) {
            relation = listRelations.get(0);
            // Combine all the coming relations into the first one for not duplicating code.
            ArrayList<DupleRelData> secondaryArray = null;
            // Index 0 is skipped because it is the merge target. Relations with null or empty data
            // add nothing, and secondaryArray stays null when none has data.
            for (int i = 1; i < listRelations.size(); i++) {
                // Each relation of this type is cast to DupleRel, so a relation of another class
                // throws ClassCastException.
                if (((DupleRel) listRelations.get(i)).getData() != null && ((DupleRel) listRelations.get(i)).getData().length != 0) {
                    if (secondaryArray == null) {
                        secondaryArray = new ArrayList<>();
                    }
                    Collections.addAll(secondaryArray, ((DupleRel) listRelations.get(i)).getData());
                }
            }
            // setData replaces the first relation's data with the combined array. For first [a,
            // b], second [c] and third empty it becomes [a, b, c]; if the first had no data it
            // gets only the secondary entries.
            if (secondaryArray != null) {
                if (((DupleRel) relation).getData() != null && ((DupleRel) relation).getData().length > 0) {
                    ArrayList<DupleRelData> firstList = new ArrayList<DupleRelData>(Arrays.asList(((DupleRel) relation).getData()));
                    firstList.addAll(secondaryArray);
                    ((DupleRel) relation).setData(firstList.toArray(new DupleRelData[firstList.size()]));

                }
                else {
                    ((DupleRel) relation).setData(secondaryArray.toArray(new DupleRelData[secondaryArray.size()]));
                }
            }

        }
        ArrayList<MiniCard> arrayList = new ArrayList<>();
        if (relation != null && ((DupleRel) relation).getData() != null) {
            // Entries with a null target are skipped, so the result can be null even when
            // relations exist.
            for (DupleRelData relations : ((DupleRel) relation).getData()) {
                if (relations.getTo() != null) {
                    arrayList.add(relations.getTo());
                }
            }
        }
        if (arrayList.size() > 0) {
            //Search for duplicated minicards & delete them
            deleteDuplicatedMinicards(arrayList);

            final HashMap<String, ArrayList<ProductData>> categoryProducts = new HashMap<>();
            // Prepare array to manage the data depending on secction.
            for (MiniCard card : arrayList) {
                // Minicards with equal titles but different ids still merge into one section.
                if (categoryProducts.get(card.getTitle()) == null) {
                    categoryProducts.put(card.getTitle(), new ArrayList<ProductData>());
                }
                if (card.getProducts() != null) {
                    for (ProductData product : card.getProducts()) {
                        if (product.getCategory() != null && !product.getCategory().equals("travel")) {
                            categoryProducts.get(card.getTitle()).add(product);
                        }
                    }
                }

            }
            detail = new FullFashionShopView();
            final Bundle bundle = new Bundle();
            // Without a miniCard argument, the header fields come from the first deduplicated
            // minicard, which is the first target in merged relation order.
            if (miniCard == null) {
                if (arrayList.get(0).getUser() != null) {
                    bundle.putBoolean("IS_LIKED", arrayList.get(0).getUser().isLiked());
                }
                bundle.putString("CARD_TITLE", arrayList.get(0).getTitle());
                bundle.putString("CARD_ID", arrayList.get(0).getCardId());
                bundle.putString("CARD_TYPE", arrayList.get(0).getType());
                bundle.putSerializable("CARD_DETAIL", cardData);
                // FASHION_MINICARDS is the deduplicated list, in the order its targets first
                // appeared.
                bundle.putSerializable("FASHION_MINICARDS", arrayList);
                bundle.putSerializable("ROW_DATA", categoryProducts);
                bundle.putBoolean("IS_CAROUSEL", true);
            } else {
                if (miniCard.getUser() != null) {
                    bundle.putBoolean("IS_LIKED", miniCard.getUser().isLiked());
                }
                bundle.putString("CARD_TITLE", miniCard.getTitle());
                bundle.putString("CARD_ID", miniCard.getCardId());
                bundle.putString("CARD_TYPE", miniCard.getType());
                bundle.putSerializable("CARD_DETAIL", cardData);
                bundle.putSerializable("FASHION_MINICARDS", arrayList);
                bundle.putSerializable("ROW_DATA", categoryProducts);
                bundle.putBoolean("IS_CAROUSEL", true);
            }
            detail.setArguments(bundle);
        } else {
            // No produtcs has been found
            detail = null;
        }
        return detail;
    }

    //Search for duplicated fashion minicards
    private static void deleteDuplicatedMinicards(ArrayList<MiniCard> arrayList){

        if ((arrayList == null) || (arrayList.size() == 0)){
            return;
        }

        else{
            // The map keeps one minicard per card id, in insertion order.

            Map<String, MiniCard> mapMinicards = new LinkedHashMap<String, MiniCard>();
            for (MiniCard minicard: arrayList){
                // LinkedHashMap accepts a null key, so all minicards with a null card id collapse
                // to the first of them.
                if (!mapMinicards.containsKey(minicard.getCardId())) {
                    mapMinicards.put(minicard.getCardId(), minicard);
                    }
            }

            // We copy from the map structure to the Minicards arrayList to return
            arrayList.clear();
            for (String it : mapMinicards.keySet()) {
                arrayList.add(mapMinicards.get(it));
            }
        }
    }


}
