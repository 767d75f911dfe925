/*
 * Shows a shop for a card's fashion looks: a list of look thumbnails and a two-column staggered
 * grid of the selected look's products. onCreateView reads the card, ids and a title-to-products
 * map from the arguments. When no mini cards are passed, it merges the card's "fashion_off_movie"
 * relations into one look list and adds each look's products to the map. Thumbnail taps reach
 * onCategorySelected through ShopListener, which refills the grid's shared list or shows an
 * empty-state box, and updates the button text and mCardId. Taps post OpenCard or OpenDiveStore
 * events on the front event bus.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.products.ProductData;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenDiveStore;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.ShopViewListAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.ShopWearThumbnailAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.ShopListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.ThumbRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 */
public class CardDetailFullFashionShopView extends Fragment implements ShopListener {

    /**
     * Product grid. Its adapter reads rowsData, which onCategorySelected refills in place.
     */
    protected RecyclerView mList;
    /**
     * Thumbnail list, with one row per entry of thumbRowData.
     */
    protected RecyclerView mThumbList;
    protected ShopViewListAdapter adapter;
    protected ShopWearThumbnailAdapter thumbAdapter;
    private ImageView imgvLike;
    private TextView txtvShopButton;
    /**
     * Index of the thumbnail whose category equals mTitle. It stays 0 when nothing matches, so the
     * first thumbnail is the one passed to the adapter.
     */
    private int selectedIcon;
    private RelativeLayout rel_shop_card;
    private Picasso mPicasso;
    private TextView txtvNoProducts;
    private ImageView imgvNoProducts;
    private RelativeLayout relNoProductsDiveContainer;
    private TextView relNoProductsDiveTxt;
    private SdkFrontInterface restInterface;
    private String mTitle;
    /**
     * Starts as the "CARD_ID" argument. onCategorySelected replaces it with the selected look's
     * card id, and both click listeners read it at tap time.
     */
    private String mCardId;
    private CardData2 card;
    private String mCharacter;
    private String mCardType;

    /**
     * Look title to product list. Filled from "ROW_DATA" and, when looks come from relations,
     * extended with one entry per look. onCategorySelected looks it up by category.
     */
    HashMap<String, ArrayList<ProductData>> data;
    ArrayList<MiniCard> fashionMiniCards;
    /**
     * Backing list shared with the grid adapter. It is cleared and refilled in place and the
     * adapter is then notified, so it must not be replaced by a new list once the adapter is
     * built.
     */
    ArrayList<ProductData> rowsData;
    /**
     * Built by walking fashionMiniCards in order, so a position here matches the same position in
     * fashionMiniCards.
     */
    ArrayList<ThumbRowData> thumbRowData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments every field read here stays null, card is null, and all the relation
        // and list setup below is skipped.
        if (null != bundle) {
            card = ((CardData2) bundle.getSerializable("CARD_DETAIL"));
            mTitle = ((String) bundle.getString("CARD_TITLE"));
            mCardId = ((String) bundle.getString("CARD_ID"));
            mCardType = ((String) bundle.getString("CARD_TYPE"));
            restInterface = (SdkFrontInterface) bundle.getParcelable("REST_INTERFACE");
            this.data = ((HashMap<String, ArrayList<ProductData>>) bundle.getSerializable("ROW_DATA"));
        }
        // Kept so onCategorySelected can load a look's image into the empty-state view.
        mPicasso = Picasso.with(getContext());


        Typeface tpface = Utils.getFont(getContext(), Utils.TypeFaces.LATO_SEMIBOLD);
        Typeface tpfaceFrontage = Utils.getFont(getContext(), Utils.TypeFaces.FRONTAGE_REGULAR);
        View v = inflater.inflate(R.layout.fragment_shop, container, false);
        rel_shop_card = (RelativeLayout) v.findViewById(R.id.rel_shopactivity_button);

        txtvShopButton = (TextView) v.findViewById(R.id.txtv_shopactivity_button);
        imgvLike = (ImageView) v.findViewById(R.id.imgv_shopactivity_like);
        RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rly_topbar);
        // The top bar is hidden, but its back button still gets a listener below.
        rl.setVisibility(View.GONE);
        ImageView imgv = (ImageView) v.findViewById(R.id.imgv_back);
        TextView character = (TextView) v.findViewById(R.id.txtv_character_title);
        character.setTypeface(tpface);
        txtvNoProducts = (TextView) v.findViewById(R.id.txtv_no_products);
        imgvNoProducts = (ImageView) v.findViewById(R.id.imgv_no_products);
        relNoProductsDiveContainer = (RelativeLayout) v.findViewById(R.id.no_products_avail_dive_box);
        relNoProductsDiveContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends mCardId as it is at tap time, which is the id of the look last selected.
                OpenDiveStore openDI = new OpenDiveStore(FrontEventBusIds.OPEN_DIVE_STORE.getName(), OpenDiveStore.TYPE_AVAILABLE_IN_DIVE, mCardId);
                FrontEventBusManager.getInstance().post(openDI);

            }
        });
        relNoProductsDiveTxt = (TextView) v.findViewById(R.id.no_products_dive_txt);
        relNoProductsDiveTxt.setTypeface(tpfaceFrontage);
        imgvLike.setVisibility(View.GONE);
        imgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        if (card != null) {
            SingleRel fashionOffMovieDupleRelation = null;
            MiniCard[] mergedFashionsOffMovie = null;
            ArrayList<Relation> fashionsOffMovielist = card.getRelationsOfType("fashion_off_movie");

            if (fashionsOffMovielist != null && fashionsOffMovielist.size() > 0) {
                // The first relation's looks form the base; looks from relations at index 1 onward
                // are appended after them.
                fashionOffMovieDupleRelation = (SingleRel) fashionsOffMovielist.get(0);
                mergedFashionsOffMovie = fashionOffMovieDupleRelation.getData();
                ArrayList<MiniCard> tmpFashionsOffMovie = null;
                // Example: relations holding 2, 0 and 3 looks. The empty one is skipped,
                // tmpFashionsOffMovie collects 3 looks, and the merged array holds 2 + 3 = 5
                // looks, with the first relation's looks first.
                for (int i = 1; i < fashionsOffMovielist.size(); i++) {
                    if (((SingleRel) fashionsOffMovielist.get(i)).getData() == null || ((SingleRel) fashionsOffMovielist.get(i)).getData().length == 0)
                        continue;

                    if (tmpFashionsOffMovie == null)
                        tmpFashionsOffMovie = new ArrayList<>();

                    MiniCard filmedInArrays[] = ((SingleRel) fashionsOffMovielist.get(i)).getData();
                    for (MiniCard filmedIn : filmedInArrays) {
                        tmpFashionsOffMovie.add(filmedIn);
                    }
                }

                // The merged array is rebuilt only when some later relation added something, so a lone
                // relation keeps its data untouched.
                if (tmpFashionsOffMovie != null) {
                    if (fashionOffMovieDupleRelation.getData() != null && fashionOffMovieDupleRelation.getData().length > 0) {
                        ArrayList<MiniCard> tmpList = new ArrayList<>(Arrays.asList(fashionOffMovieDupleRelation.getData()));
                        tmpList.addAll(tmpFashionsOffMovie);
                        // The merged array is kept locally, so the relation inside card keeps its
                        // own data.
                        mergedFashionsOffMovie = tmpList.toArray(new MiniCard[tmpList.size()]);
                    } else {
                        // The first relation had no looks, so only the later looks form the merged
                        // array.
                        mergedFashionsOffMovie = tmpFashionsOffMovie.toArray(new MiniCard[tmpFashionsOffMovie.size()]);
                    }

                }
            }

            /*
            Si el bundle no trae las minicards, se obtienen de fashionOffMovieDupleRelation
             */

            fashionMiniCards = (ArrayList<MiniCard>) bundle.getSerializable("FASHION_MINICARDS");

            if (fashionMiniCards == null) {
                fashionMiniCards = new ArrayList<MiniCard>();

                if(fashionOffMovieDupleRelation!=null && mergedFashionsOffMovie != null) {
                    // Null entries are skipped, so they add neither a thumbnail
                    // nor a data key.
                    for (MiniCard look : mergedFashionsOffMovie) {
                        if (look != null) {
                            fashionMiniCards.add(look);

                            //METEMOS EL TITULO DE LA MINICARD, USADO POR LA VISTA, CON SUS PRODUCTOS
                            ArrayList<ProductData> productsDataList = new ArrayList<ProductData>();
                            if (look.getProducts() != null) {
                                Collections.addAll(productsDataList, look.getProducts());

                            }
                            // Writes into the map from "ROW_DATA", so that argument must be
                            // present here. Two looks with the same title share one key, and the
                            // later look's products replace the earlier ones.
                            this.data.put(look.getTitle(), productsDataList);
                        }
                    }
                }
            }

            rel_shop_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the card whose id is in mCardId at tap time, which is the selected
                    // look's card id rather than necessarily the one from the arguments.
                    OpenCard openDI = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), mCardId, mCardType);
                    FrontEventBusManager.getInstance().post(openDI);
                }
            });


            // Starts empty, so the grid shows nothing until onCategorySelected fills it.
            rowsData = new ArrayList<ProductData>();
            thumbRowData = new ArrayList<ThumbRowData>();

            for (MiniCard miniCard : fashionMiniCards) {
                ThumbRowData currentRow = new ThumbRowData();
                currentRow.setCategory(miniCard.getTitle());

                // getImage() is dereferenced directly, so every mini card must carry an image.
                currentRow.setImage(miniCard.getImage().getThumb());
                thumbRowData.add(currentRow);
            }

            adapter = new ShopViewListAdapter(getActivity(), rowsData , mCardId, mCardType);

            mList = (RecyclerView) v.findViewById(R.id.rlay_list_products);
            if (bundle.getBoolean("IS_CAROUSEL")) {
                mList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
                mList.setClipToPadding(false);
            }
            // Tells RecyclerView that content changes do not change the view's own size.
            mList.setHasFixedSize(true);

            // Two columns, scrolling vertically, with items of different heights staggered.
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mList.setLayoutManager(gridLayoutManager);
            mList.setAdapter(adapter);

            if(mTitle != null){
                // The search does not stop at the first match, so with duplicate titles the index
                // of the last match is used.
                for(int i=0; i<thumbRowData.size(); i++){
                    if(thumbRowData.get(i).getCategory().equals(mTitle)){
                        selectedIcon = i;
                    }
                }
            }
            // Passing this as the ShopListener routes thumbnail taps back to onCategorySelected.
            thumbAdapter = new ShopWearThumbnailAdapter(getActivity(), thumbRowData, this, selectedIcon);

            mThumbList = (RecyclerView) v.findViewById(R.id.rlay_list_thumbnails);
            if (bundle.getBoolean("IS_CAROUSEL")) {
                mThumbList.setPadding(0,0,0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
                mThumbList.setClipToPadding(false);
            }
            mThumbList.setLayoutManager(new LinearLayoutManager(getActivity()));

            mThumbList.setAdapter(thumbAdapter);
        }

        // With a title, every thumbnail whose category matches is selected in turn, so the last
        // match wins. With no title, the first mini card is used; with no mini cards, none is.
        if (mTitle != null) {
            for (int i = 0; i < thumbRowData.size(); i++) {
                if (thumbRowData.get(i).getCategory().equals(mTitle)) {
                    onCategorySelected(thumbRowData.get(i).getCategory(), i);
                }
            }
        }else if (!fashionMiniCards.isEmpty()){
            onCategorySelected(fashionMiniCards.get(0).getTitle(), 0);
        }

        // Fallback for when no selection has set the button text yet. Example: mTitle "X" with
        // looks "A" and "B" matches nothing above, so the text stays empty and "A" at position 0
        // is selected here.
        if(txtvShopButton.getText().equals("") && !fashionMiniCards.isEmpty()){
            onCategorySelected(fashionMiniCards.get(0).getTitle(), 0);
        }
        return v;
    }


    @Override
    public void onCategorySelected(String category, int position) {
        rowsData.clear();
        // A look with no products shows its thumbnail image in the empty-state box with the
        // dive-store link and hides the grid.
        if (data.get(category).size() <= 0) {
            mPicasso.load(thumbRowData.get(position).getImage()).into(imgvNoProducts);
            imgvNoProducts.setVisibility(View.VISIBLE);
            relNoProductsDiveContainer.setVisibility(View.VISIBLE);
            txtvNoProducts.setVisibility(View.GONE);
            mList.setVisibility(View.GONE);
            txtvShopButton.setText(category);
            // rowsData was cleared above, so this notify leaves the hidden grid adapter empty.
            adapter.notifyDataSetChanged();
            // The first mini card with this title supplies the id. With duplicate titles the
            // earlier look wins here, while the title search in onCreateView keeps the last match.
            for(MiniCard miniCard : fashionMiniCards){
                if(miniCard.getTitle().equals(category)){
                    mCardId = miniCard.getCardId();
                    break;
                }
            }

        } else {
            imgvNoProducts.setVisibility(View.GONE);
            txtvNoProducts.setVisibility(View.GONE);
            relNoProductsDiveContainer.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
            // Copies the look's products into the shared list, so later clears leave the lists in
            // data intact.
            rowsData.addAll(data.get(category));
            txtvShopButton.setText(category);
            adapter.notifyDataSetChanged();

            for(MiniCard miniCard : fashionMiniCards){
                if(miniCard.getTitle().equals(category)){
                    mCardId = miniCard.getCardId();
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        HashMap<String, Object> paramsAnalytics = new HashMap<>();
        // Reported under the look detail screen name rather than a card detail list name.
        paramsAnalytics.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.LOOK_DETAIL);
        paramsAnalytics.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        paramsAnalytics.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        paramsAnalytics.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        FrontBlackboard.getInstance();
        FrontBlackboard.getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN, paramsAnalytics);
    }
}
