/*
 * Shows the looks of a fashion card as a column of thumbnails and the chosen look's products in a
 * two-column grid, with like, shop, store and back controls. onCreateView reads the card, a
 * product map keyed by look title and the card ids from the arguments. It merges every fashion
 * relation into the first one and takes the look list from the arguments or derives it, and the
 * product map with it, from that merged relation. It then selects a look. onCategorySelected is
 * the shared switch point, called both at startup and by the thumbnail adapter: it refills the
 * list the grid adapter holds, toggles the empty state, and moves mCardId and mIsLiked to the
 * chosen look, which the click handlers read later.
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

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.products.ProductData;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRelData;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.LikeCallback;
import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.LikeCard;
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
 * Full size Fashion Shop Look
 */
public class FullFashionShopView extends Fragment implements ShopListener {

    /**
     * Grid adapter; it holds rowsData, so it shows whatever onCategorySelected last put into that
     * list.
     */
    protected ShopViewListAdapter adapter;
    protected ShopWearThumbnailAdapter thumbAdapter;
    protected RecyclerView mList;
    protected RecyclerView mThumbList;
    /**
     * The looks; taken from the FASHION_MINICARDS argument or, when that is absent, built from the
     * targets of the merged fashion relation.
     */
    ArrayList<MiniCard> fashionMiniCards;
    /**
     * Product lists keyed by look title; starts from the ROW_DATA argument and gains one entry per
     * look when looks are built from relations.
     */
    HashMap<String, ArrayList<ProductData>> data;
    /**
     * The grid adapter's backing list, cleared and refilled in place on each selection, so it must
     * stay the same instance after the adapter is built.
     */
    ArrayList<ProductData> rowsData;
    /**
     * One entry per look, in fashionMiniCards order, so a thumbnail position also indexes the same
     * look there.
     */
    ArrayList<ThumbRowData> thumbRowData;
    private CardData2 card;
    private RelativeLayout rel_shop_card;
    private TextView txtvShopButton;
    private String mTitle;
    private ImageView imgvLike;
    private String mCharacter;
    /**
     * Starts as IS_LIKED and then follows the selected look; it decides whether a like tap sets or
     * deletes.
     */
    private boolean mIsLiked;
    /**
     * Starts as the CARD_ID argument and is replaced by the selected look's id; the like, shop and
     * store handlers read it at click time.
     */
    private String mCardId;
    private String mCardType;
    private TextView txtvNoProducts;
    private ImageView imgvNoProducts;
    private RelativeLayout relNoProductsDiveContainer;
    private TextView relNoProductsDiveTxt;
    private SdkFrontInterface restInterface;
    /**
     * Index of the highlighted thumbnail; stays 0 when no look title equals mTitle.
     */
    private int selectedIcon;
    private Picasso mPicasso;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // This local Bundle named data hides the map field: below, bare data is the Bundle and
        // this.data is the product map.
        Bundle data = getArguments();
        if (data != null) {

            mIsLiked = data.getBoolean("IS_LIKED");
            card = (CardData2) data.getSerializable("CARD_DETAIL");
            mTitle = data.getString("CARD_TITLE");
            mCardId = data.getString("CARD_ID");
            mCardType = data.getString("CARD_TYPE");
            restInterface = data.getParcelable("REST_INTERFACE");
            this.data = (HashMap<String, ArrayList<ProductData>>) data.getSerializable("ROW_DATA");
        }

        mPicasso = Picasso.with(getContext());

        Typeface futuraBook = Utils.getFont(getContext(), Utils.TypeFaces.LATO_SEMIBOLD);
        Typeface frontageFont = Utils.getFont(getContext(), Utils.TypeFaces.FRONTAGE_REGULAR);


        // We create the rootView of the layout:
        View rootView = inflater.inflate(R.layout.fragment_shop, container, false);

        rel_shop_card = (RelativeLayout) rootView.findViewById(R.id.rel_shopactivity_button);
        txtvShopButton = (TextView) rootView.findViewById(R.id.txtv_shopactivity_button);
        imgvLike = (ImageView) rootView.findViewById(R.id.imgv_shopactivity_like);
        ImageView imgvBack = (ImageView) rootView.findViewById(R.id.imgv_back);
        TextView txtvTitle = (TextView) rootView.findViewById(R.id.txtv_character_title);
        txtvTitle.setTypeface(futuraBook);

        txtvNoProducts = (TextView) rootView.findViewById(R.id.txtv_no_products);
        imgvNoProducts = (ImageView) rootView.findViewById(R.id.imgv_no_products);
        relNoProductsDiveContainer = (RelativeLayout) rootView.findViewById(R.id.no_products_avail_dive_box);
        // The store box posts OpenDiveStore with the mCardId current at click time, so it targets
        // whichever look is selected then.
        relNoProductsDiveContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenDiveStore openDiveStore = new OpenDiveStore(FrontEventBusIds.OPEN_DIVE_STORE.getName(), OpenDiveStore.TYPE_AVAILABLE_IN_DIVE, mCardId);
                FrontEventBusManager.getInstance().post(openDiveStore);
            }
        });
        relNoProductsDiveTxt = (TextView) rootView.findViewById(R.id.no_products_dive_txt);
        relNoProductsDiveTxt.setTypeface(frontageFont);


        // Initial icon from IS_LIKED; onCategorySelected replaces it with the chosen look's state.
        if (mIsLiked) {
            imgvLike.setImageDrawable(getResources().getDrawable(R.drawable.ico_like_active));
        } else {
            imgvLike.setImageDrawable(getResources().getDrawable(R.drawable.ico_like));
        }
        imgvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                LikeCallback likeCallback = new LikeCallback() {

                    @Override
                    public void onsetLike(boolean liked, ImageView like) {
                        // Sends the LIKE analytics event with the card id, the new state and the
                        // movie id before touching the icon.
                        HashMap<String, Object> data = new HashMap<>();
                        data.put(AnalyticsKeys.CARD_ID, mCardId);
                        data.put(AnalyticsKeys.LIKED,liked);
                        data.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
                        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.LIKE,data);
                        // Both branches post LikeCard and store the new state; they differ only in
                        // the drawable.
                        if (liked) {
                            imgvLike.setImageDrawable(imgvLike.getResources().getDrawable(R.drawable.ico_like_active));
                            LikeCard likeCard = new LikeCard(FrontEventBusIds.LIKE_CARD.getName(), mCardId, liked);
                            FrontEventBusManager.getInstance().post(likeCard);
                            mIsLiked = liked;
                        } else {
                            imgvLike.setImageDrawable(imgvLike.getResources().getDrawable(R.drawable.ico_like));
                            LikeCard likeCard = new LikeCard(FrontEventBusIds.LIKE_CARD.getName(), mCardId, liked);
                            FrontEventBusManager.getInstance().post(likeCard);
                            mIsLiked = liked;
                        }
                    }

                    @Override
                    public void onLikesReceived(MiniCard[] likes) {

                    }

                    @Override
                    public void onLikesError(RestError e) {

                    }

                    @Override
                    public void onSetLikeError(RestError e) {
                        // On failure the icon shows not-liked whatever it showed before, and
                        // mIsLiked is left as it was.
                        imgvLike.setImageDrawable(imgvLike.getResources().getDrawable(R.drawable.ico_like));
                    }
                };

                // mIsLiked picks between delete and set; it is changed by the callback above and
                // by switching category.
                if (mIsLiked) {
                    restInterface.deleteFrontLike(mCardId, imgvLike, likeCallback);
                } else {
                    restInterface.setFrontLike(mCardId, imgvLike, likeCallback);
                }


            }
        });


        imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // All list and adapter setup runs only when CARD_DETAIL was supplied.
        if (card != null) {
            txtvTitle.setText(card.getMiniCard().getTitle());
            Relation fashionRelations = null;

            ArrayList<Relation> fashionsRelation = card.getRelationsOfType("fashion_off_movie");

            // Every relation after the first has its data appended to the first one; e.g.
            // relations holding 2, 3 and 0 items leave the first holding 5.
            if (fashionsRelation != null && fashionsRelation.size() > 0) {
                fashionRelations = fashionsRelation.get(0);
                ArrayList<DupleRelData> newRelations = null;
                for (int i = 1; i < fashionsRelation.size(); i++) {

                    // Each relation is cast to DupleRel; those with null or empty data add
                    // nothing.
                    if (((DupleRel) fashionsRelation.get(i)).getData() != null && ((DupleRel) fashionsRelation.get(i)).getData().length != 0) {
                        if (newRelations == null) {
                            newRelations = new ArrayList<>();
                        }
                        for (DupleRelData relation : ((DupleRel) fashionsRelation.get(i)).getData()) {

                            newRelations.add(relation);
                        }
                    }
                }
                if (newRelations != null) {
                    // If the first relation already had items, the collected ones go after them;
                    // otherwise they become its whole array.
                    if (((DupleRel) fashionRelations).getData() != null && ((DupleRel) fashionRelations).getData().length > 0) {

                        ArrayList<DupleRelData> list = new ArrayList<>(Arrays.asList(((DupleRel) fashionRelations).getData()));

                        list.addAll(newRelations);
                        ((DupleRel) fashionRelations).setData(list.toArray(new DupleRelData[list.size()]));

                    } else {
                        ((DupleRel) fashionRelations).setData(newRelations.toArray(new DupleRelData[newRelations.size()]));
                    }
                }
            }


            // Read from the Bundle; a supplied look list wins and the relation is then not used
            // for looks.
            fashionMiniCards = (ArrayList<MiniCard>) data.getSerializable("FASHION_MINICARDS");

            if (fashionMiniCards == null) {
                fashionMiniCards = new ArrayList<>();

                if (fashionRelations != null && ((DupleRel) fashionRelations).getData() != null) {
                    for (DupleRelData relation : ((DupleRel) fashionRelations).getData()) {
                        // Targets that are null are skipped; each other target becomes a look, and
                        // its products, or an empty list when it has none, go into the map under
                        // its title, so every derived look has an entry.
                        if (relation.getTo() != null) {
                            fashionMiniCards.add(relation.getTo());
                            ArrayList<ProductData> miniCardData = new ArrayList<>();
                            if (relation.getTo().getProducts() != null) {
                                Collections.addAll(miniCardData, relation.getTo().getProducts());
                            }
                            this.data.put(relation.getTo().getTitle(), miniCardData);
                        }
                    }
                }
            }

            // Posts OpenCard with the mCardId current at click time and the mCardType from the
            // arguments.
            rel_shop_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenCard card = new OpenCard(
                            FrontEventBusIds.OPEN_CARD.getName(),
                            mCardId, mCardType);
                    FrontEventBusManager.getInstance().post(card);
                }
            });
            rowsData = new ArrayList<>();
            thumbRowData = new ArrayList<>();
            // We fill the list data :
            ThumbRowData auxThumb;
            for (MiniCard auxCard : fashionMiniCards) {
                auxThumb = new ThumbRowData();
                auxThumb.setCategory(auxCard.getTitle());
                auxThumb.setImage(auxCard.getImage().getThumb());
                thumbRowData.add(auxThumb);
            }

            // rowsData is still empty here, so the grid shows nothing until a look is selected
            // below.
            adapter = new ShopViewListAdapter(getActivity(), rowsData, mCardId, mCardType);

            mList = (RecyclerView) rootView.findViewById(R.id.rlay_list_products);
            // In carousel mode both lists get bottom padding, and clipToPadding false lets their
            // content still scroll through that padded area.
            if (data.getBoolean("IS_CAROUSEL")) {
                mList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
                mList.setClipToPadding(false);
            }


            mList.setHasFixedSize(true);
            // Two columns, scrolling vertically.
            StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mList.setLayoutManager(mLayoutManager);
            mList.setAdapter(adapter);

            if (mTitle != null) {
                // No break, so the last look whose title equals mTitle is highlighted.
                for (int i = 0; i < thumbRowData.size(); i++) {
                    if (thumbRowData.get(i).getCategory().equals(mTitle)) {
                        selectedIcon = i;
                    }
                }
            }
            // This fragment is passed as the listener, so thumbnail taps come back to
            // onCategorySelected.
            thumbAdapter = new ShopWearThumbnailAdapter(getActivity(), thumbRowData, this, selectedIcon);

            mThumbList = (RecyclerView) rootView.findViewById(R.id.rlay_list_thumbnails);
            if (data.getBoolean("IS_CAROUSEL")) {
                mThumbList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
                mThumbList.setClipToPadding(false);
            }
            mThumbList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mThumbList.setAdapter(thumbAdapter);
        }

        // Every match is selected in turn, so the last one wins, as with selectedIcon; e.g. looks
        // A, B, A with title A select 0 and then 2.
        if (mTitle != null) {
            for (int i = 0; i < thumbRowData.size(); i++) {
                if (thumbRowData.get(i).getCategory().equals(mTitle)) {
                    onCategorySelected(thumbRowData.get(i).getCategory(), i);
                }
            }
        } else if (!fashionMiniCards.isEmpty()) {
            // Without a title the first look is selected; with no looks, none is.
            onCategorySelected(fashionMiniCards.get(0).getTitle(), 0);
        }


        // Fallback when nothing was selected above: e.g. title X with looks A and B matches
        // nothing, the button still has no text, and A at position 0 is chosen.
        if (txtvShopButton.getText().equals("") && !fashionMiniCards.isEmpty()) {
            onCategorySelected(fashionMiniCards.get(0).getTitle(), 0);
        }

        return rootView;
    }

    /**
     * Shows the products of the look titled category, or the empty state when its list has none;
     * in both cases the button shows the title and the first look with that title supplies the id
     * and like state. Position must index thumbRowData.
     */
    @Override
    public void onCategorySelected(String category, int position) {
        rowsData.clear();
        // An empty product list in the title-keyed map picks the empty state over the grid.
        if (data.get(category).size() <= 0) {
            // The empty state shows the look's own thumbnail, loaded through Picasso.
            mPicasso.load(thumbRowData.get(position).getImage()).into(imgvNoProducts);
            imgvNoProducts.setVisibility(View.VISIBLE);
            relNoProductsDiveContainer.setVisibility(View.VISIBLE);
            txtvNoProducts.setVisibility(View.GONE);
            mList.setVisibility(View.GONE);
            txtvShopButton.setText(category);
            // Notified after the clear, so the hidden grid drops the previous look's products.
            adapter.notifyDataSetChanged();
            // break keeps the first look with this title when titles repeat.
            for (MiniCard miniCard : fashionMiniCards) {
                if (miniCard.getTitle().equals(category)) {
                    mCardId = miniCard.getCardId();
                    // Refreshing mIsLiked here makes the next like tap choose set or delete for
                    // this look, not the previous one.
                    mIsLiked = miniCard.getUser().isLiked();
                    if (miniCard.getUser().isLiked()) {
                        imgvLike.setImageDrawable(getResources().getDrawable(R.drawable.ico_like_active));
                    } else {
                        imgvLike.setImageDrawable(getResources().getDrawable(R.drawable.ico_like));
                    }
                    break;
                }
            }
        } else {
            imgvNoProducts.setVisibility(View.GONE);
            txtvNoProducts.setVisibility(View.GONE);
            relNoProductsDiveContainer.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
            // The look's products are copied into the adapter's list, then the grid is notified.
            rowsData.addAll(data.get(category));
            txtvShopButton.setText(category);
            adapter.notifyDataSetChanged();
            for (MiniCard miniCard : fashionMiniCards) {
                if (miniCard.getTitle().equals(category)) {
                    mCardId = miniCard.getCardId();
                    mIsLiked = miniCard.getUser().isLiked();
                    if (miniCard.getUser().isLiked()) {
                        imgvLike.setImageDrawable(getResources().getDrawable(R.drawable.ico_like_active));
                    } else {
                        imgvLike.setImageDrawable(getResources().getDrawable(R.drawable.ico_like));
                    }
                    break;
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume sends a SCREEN event named LOOK_DETAIL with empty origin fields and the
        // current time in milliseconds.
        HashMap<String, Object> valuesToSend = new HashMap<>();
        valuesToSend.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.LOOK_DETAIL);
        valuesToSend.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        valuesToSend.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        valuesToSend.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN, valuesToSend);
    }
}
