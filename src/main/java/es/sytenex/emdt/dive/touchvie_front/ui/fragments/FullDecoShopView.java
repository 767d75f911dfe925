/*
 * Builds a shop screen for one card: a column of thumbnails, one per mini card of the card's first
 * home_off_relation, next to a two-column grid of the selected mini card's products. onCreateView
 * reads the arguments, merges each mini card's products into the ROW_DATA map under its title,
 * builds both adapters and then selects a category. onCategorySelected, which this fragment also
 * passes to the thumbnail adapter as its ShopListener, refills the shared rowsData list and points
 * mCardId and mIsLiked at the chosen mini card. The like button and the shop button act on
 * whatever mCardId holds at click time.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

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

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.products.ProductData;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.LikeCallback;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.LikeCard;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.ShopViewListAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.ShopWearThumbnailAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.ShopListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.ThumbRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * FullDecoShopView prepares all the fragments necessary for Shop activity, receiving from Shop parent
 */
public class FullDecoShopView extends Fragment implements ShopListener {

    /**
     * Product grid adapter; it is built over rowsData, which onCategorySelected clears and
     * refills.
     */
    protected ShopViewListAdapter adapter;
    protected ShopWearThumbnailAdapter thumbAdapter;
    protected RecyclerView mList;
    protected RecyclerView mThumbList;

    private TextView txtvNoProducts;
    private TextView txtvShopButton;
    private RelativeLayout rel_shop_card;
    private ImageView imgvLike;
    /**
     * The parent card from CARD_DETAIL; when present, its first home_off_relation supplies the
     * mini cards.
     */
    private CardData2 card;
    /**
     * Starts as the CARD_ID argument and is replaced by the selected mini card's id; likes and
     * OpenCard events use it.
     */
    private String mCardId;
    /**
     * Like state of the card in mCardId; it decides whether a tap deletes or sets the like.
     */
    private boolean mIsLiked;
    /**
     * Optional CARD_TITLE; if it equals a mini card title, that category is preselected.
     */
    private String mTitle;
    private String mCharacter;
    private String mCardType;
    ArrayList<ThumbRowData> thumbRowData;
    ArrayList<MiniCard> miniCards;
    ArrayList<ProductData> rowsData;
    /**
     * Products per category title: the ROW_DATA entries plus one entry per mini card, added in
     * onCreateView.
     */
    HashMap<String,ArrayList<ProductData>> data;
    private SdkFrontInterface restInterface;
    /**
     * Index of the thumbnail to highlight; stays 0 when mTitle is null or matches no title.
     */
    private int selectedIcon = 0;

    public FullDecoShopView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View container_inflate = inflater.inflate(R.layout.fragment_shop, container, false);

        //declare variables
        rel_shop_card = (RelativeLayout) container_inflate.findViewById(R.id.rel_shopactivity_button);
        txtvShopButton = (TextView) container_inflate.findViewById(R.id.txtv_shopactivity_button);
        imgvLike = (ImageView) container_inflate.findViewById(R.id.imgv_shopactivity_like);
        ImageView imgvBack = (ImageView)container_inflate.findViewById(R.id.imgv_back);
        txtvNoProducts = (TextView)container_inflate.findViewById(R.id.txtv_no_products);
        TextView txtvCharacterTitle = (TextView)container_inflate.findViewById(R.id.txtv_character_title);

        //Initialize the Variables
        Bundle data = getArguments();
        mIsLiked = data.getBoolean("IS_LIKED");
        card = (CardData2) data.getSerializable("CARD_DETAIL");
        mTitle = data.getString("CARD_TITLE");
        mCardId = data.getString("CARD_ID");
        mCardType = data.getString("CARD_TYPE");
        // The rest interface arrives as a Parcelable argument and is used for every like request.
        restInterface = (SdkFrontInterface) data.getParcelable("REST_INTERFACE");
        this.data = (HashMap<String,ArrayList<ProductData>>) data.getSerializable("ROW_DATA");


        //show the current like state
        if(mIsLiked) {
            imgvLike.setImageDrawable(getResources().getDrawable(R.drawable.ico_like_active));
        } else {
            imgvLike.setImageDrawable(getResources().getDrawable(R.drawable.ico_like));
        }

        //Set on click listener to button
        imgvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LikeCallback callback = new LikeCallback() {
                    public void onLikesReceived(MiniCard[] card_data) {
                    }

                    public void onLikesError(RestError data) {
                    }

                    // On success the icon, the event bus and mIsLiked are all updated, so the next
                    // tap sends the opposite request; isLiked true means the card is now liked.
                    @Override
                    public void onsetLike(boolean isLiked, ImageView view) {
                        //ANALYTICS sending LIKE
                        HashMap<String, Object> params = new HashMap<String, Object>();    //analytics params
                        params.put(AnalyticsKeys.CARD_ID, mCardId);
                        params.put(AnalyticsKeys.LIKED, isLiked);
                        params.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
                        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.LIKE, params);
                        //ANALYTICS sending  END

                        if (isLiked) {
                            imgvLike.setImageDrawable(imgvLike.getResources().getDrawable(R.drawable.ico_like_active));
                            //declare the object LikeCard and set his id and his content
                            LikeCard card = new LikeCard(FrontEventBusIds.LIKE_CARD.getName(), mCardId, isLiked);
                            FrontEventBusManager.getInstance().post(card);
                            mIsLiked = isLiked;
                        } else {
                            imgvLike.setImageDrawable(imgvLike.getResources().getDrawable(R.drawable.ico_like));
                            //declare the object LikeCard and set his id and his content
                            LikeCard card = new LikeCard(FrontEventBusIds.LIKE_CARD.getName(), mCardId, isLiked);
                            FrontEventBusManager.getInstance().post(card);
                            mIsLiked = isLiked;
                        }
                    }

                    // On failure the icon reverts to the un-liked image, while mIsLiked keeps its
                    // previous value.
                    @Override
                    public void onSetLikeError(RestError data) {
                        imgvLike.setImageDrawable(imgvLike.getResources().getDrawable(R.drawable.ico_like));
                    }
                };

                //Depending on the mIsLiked variable the rest interface calls deleteFrontLike and sets
                // the icon in un-like shape or calls setFrontLike and sets the icon in like shape.
                if(mIsLiked){
                    restInterface.deleteFrontLike(mCardId, imgvLike, callback);
                } else {
                    restInterface.setFrontLike(mCardId, imgvLike, callback);
                }
            }
        });

        imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        if(card!=null){
                //Sets the character textView with the name of the card
                txtvCharacterTitle.setText(card.getMiniCard().getTitle());

                //Collects the mini cards of the first home relation and stores the products of each one by title
                SingleRel relation = null;
                // Only the first relation of type home_off_relation is used; other relations of
                // that type are ignored.
                if(card.getRelationsOfType("home_off_relation")!=null &&
                        card.getRelationsOfType("home_off_relation").size()>0) {
                    relation = (SingleRel) card.getRelationsOfType("home_off_relation").get(0);
                }

                miniCards = new ArrayList<MiniCard>();

                for(MiniCard dataCard: relation.getData()){
                    miniCards.add(dataCard);
                    ArrayList<ProductData> prod = new ArrayList<ProductData>();
                    if (dataCard.getProducts() != null) {
                        Collections.addAll(prod, dataCard.getProducts());
                    }
                    // Keyed by title, so a mini card whose title is already in the map replaces
                    // that entry's products. A mini card without products gets an empty list,
                    // which shows the no-products message when selected.
                    this.data.put(dataCard.getTitle(),prod);

                }
            }
            rel_shop_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //When this view is clicked the object OpenCard is declared and is saved the card id and passed to the event bus
                OpenCard card = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), mCardId, mCardType);
                FrontEventBusManager.getInstance().post(card);
            }
        });

        // rowsData starts empty; only onCategorySelected fills it.
        rowsData = new ArrayList<ProductData>();
        thumbRowData = new ArrayList<ThumbRowData>();

        // One thumbnail row per mini card, in the same order, so a thumbnail position is also an
        // index into miniCards.
        for (MiniCard card : miniCards) {
            ThumbRowData thumbRData = new ThumbRowData();
            thumbRData.setCategory(card.getTitle());
            thumbRData.setImage(card.getImage().getThumb());
            thumbRowData.add(thumbRData);
        }

        adapter = new ShopViewListAdapter(getActivity(), rowsData, mCardId, mCardType);

        mList = (RecyclerView) container_inflate.findViewById(R.id.rlay_list_products);


        //if the view is loaded from AddToCollection carousel it needs padding in ScrollView due to bottom buttons
        if (data != null && data.getBoolean("IS_CAROUSEL")) {
            // The condition reads data as the argument Bundle, which hides the map field of the
            // same name inside this method.
            mList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
            mList.setClipToPadding(false);
        }
        mList.setHasFixedSize(true);

        // Two spans laid out vertically, since 1 is the vertical orientation constant of
        // StaggeredGridLayoutManager.
        StaggeredGridLayoutManager llm = new StaggeredGridLayoutManager(2, 1);

        mList.setLayoutManager(llm);
        mList.setAdapter(adapter);

        if (mTitle != null) {
            // The last matching title wins: with categories [Shirts, Hats, Shirts] and mTitle
            // Shirts, selectedIcon ends at 2.
            for(int i = 0; i < thumbRowData.size(); i++) {
                if (thumbRowData.get(i).getCategory().equals(mTitle)) {
                    selectedIcon = i;
                }
            }
        }


        // This fragment is passed as the adapter's ShopListener, along with the preselected index.
        thumbAdapter = new ShopWearThumbnailAdapter(getActivity(), thumbRowData,this, selectedIcon);

        mThumbList = (RecyclerView) container_inflate.findViewById(R.id.rlay_list_thumbnails);


        //if the view is loaded from AddToCollection carousel it needs padding in ScrollView due to bottom buttons
        if (data != null && data.getBoolean("IS_CAROUSEL")) {
            mThumbList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
            mThumbList.setClipToPadding(false);
        }

        mThumbList.setLayoutManager(new LinearLayoutManager(getActivity()));

        mThumbList.setAdapter(thumbAdapter);

        if (mTitle != null) {
            for(int i = 0; i < thumbRowData.size(); i++) {
                if (thumbRowData.get(i).getCategory().equals(mTitle)) {
                    // Called once per match, so with duplicate titles the last match is the one
                    // left showing.
                    onCategorySelected(thumbRowData.get(i).getCategory(), i);
                }
            }
        } else {
            // With no title argument the first mini card is shown; this needs at least one mini
            // card.
            onCategorySelected(miniCards.get(0).getTitle(), 0);
        }
        // Each selection writes its category into the shop button. While the text is still empty,
        // the first mini card is chosen instead, which covers an mTitle that matched no thumbnail.
        if(txtvShopButton.getText().equals("")){
            onCategorySelected(miniCards.get(0).getTitle(), 0);
        }
        return container_inflate;
    }

    /**
     * Shows the products of one category and retargets the like button to the mini card with that
     * title. rowsData is cleared first in both branches, so an empty category leaves the grid
     * empty as well as hidden. The first mini card whose title equals category supplies mCardId
     * and mIsLiked, and the loop stops there; if none matches, both keep their previous values.
     * position is not read here.
     */
    @Override
    public void onCategorySelected(String category, int position) {
        rowsData.clear();
        // An empty product list swaps the grid for the no-products message; the button text and
        // like state are still updated.
        if (data.get(category).size() <= 0) {
            txtvNoProducts.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
            txtvShopButton.setText(category);
            adapter.notifyDataSetChanged();
            for (final MiniCard card : miniCards) {
                if (card.getTitle().equals(category)) {
                    mCardId = card.getCardId();
                    mIsLiked = card.getUser().isLiked();
                    if(card.getUser().isLiked()) {
                        imgvLike.setImageDrawable(getResources().getDrawable(R.drawable.ico_like_active));
                    } else {
                        imgvLike.setImageDrawable(getResources().getDrawable(R.drawable.ico_like));
                    }
                    break;
                }
            }
        } else {
            txtvNoProducts.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
            // Copies the category's products into the list the grid adapter was built with, before
            // notifying it.
            rowsData.addAll(data.get(category));
            txtvShopButton.setText(category);
            adapter.notifyDataSetChanged();
            for (final MiniCard card : miniCards) {
                if (card.getTitle().equals(category)) {
                    mCardId = card.getCardId();
                    mIsLiked = card.getUser().isLiked();
                    if(card.getUser().isLiked()) {
                        imgvLike.setImageDrawable(getResources().getDrawable(R.drawable.ico_like_active));
                    } else {
                        imgvLike.setImageDrawable(getResources().getDrawable(R.drawable.ico_like));
                    }
                    break;
                }
            }
        }
    }
}
