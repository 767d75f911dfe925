/*
 * Shows a character's products grouped by category. A vertical thumbnail list has one entry per
 * category, and a two-column staggered grid shows the chosen category's products, along with a
 * like toggle, a back button and a button that opens the related card. onCreateView reads every
 * setting from the arguments, turns the ROW_DATA map into one ThumbRowData per category, and wires
 * both RecyclerViews. The thumbnail adapter is given this fragment as its ShopListener, whose
 * onCategorySelected refills the rowsData list from the map and refreshes the grid. The like state
 * lives in mIsLiked, which both picks the REST call and is updated by its callback.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.products.ProductData;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.LikeCallback;
import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.ShopThumbnailAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.ShopViewListAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.ShopListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.ThumbRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * To create ShopView
 */

public class ShopView extends Fragment implements ShopListener {
    protected RecyclerView mList;
    protected RecyclerView mThumbList;
    protected ShopViewListAdapter adapter;
    protected ShopThumbnailAdapter thumbAdapter;

    /**
     * Maps each category name to its products, taken from ROW_DATA and read again on every
     * category change.
     */
    HashMap<String, ArrayList<ProductData>> data;
    private String mCharacter;
    private String mTitle;
    private String mCardId;
    private String mCardType;
    /**
     * Current like state, first taken from IS_LIKED and then from each successful like callback.
     */
    private boolean mIsLiked;

    private boolean isMenu;
    private boolean isCarousel;
    private SdkFrontInterface restInterface;
    /**
     * Products of the selected category. The grid adapter is built over this list, and it is only
     * ever cleared and refilled.
     */
    ArrayList<ProductData> rowsData;

    private RelativeLayout rel_shop_card;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);

        final View rootView = inflater.inflate(R.layout.fragment_shop, container, false);

        rel_shop_card = (RelativeLayout) rootView.findViewById(R.id.rel_shopactivity_button);
        RelativeLayout rly_topbar = (RelativeLayout) rootView.findViewById(R.id.rly_topbar);
        TextView txtv_shopactivity_title = (TextView) rootView.findViewById(R.id.txtv_shopactivity_button);
        final ImageView likeButton = (ImageView) rootView.findViewById(R.id.imgv_shopactivity_like);
        final ImageView backButton = (ImageView) rootView.findViewById(R.id.imgv_back);
        TextView txtv_shopactivity_characterName = (TextView)  rootView.findViewById(R.id.txtv_character_title);
        RelativeLayout rel_shopactivity_data = (RelativeLayout) rootView.findViewById(R.id.lay_container);
        FrameLayout category_container = (FrameLayout) rootView.findViewById(R.id.category_container);

        Bundle extras = getArguments();

        mIsLiked = extras.getBoolean("IS_LIKED");
        mCharacter = extras.getString("CHARACTER_TITLE");
        mTitle = extras.getString("CARD_TITLE");
        mCardId = extras.getString("CARD_ID");
        isMenu = extras.getBoolean("IS_MENU");
        isCarousel = extras.getBoolean("IS_CAROUSEL");
        mCardType = extras.getString("CARD_TYPE");
        // The REST interface arrives as a Parcelable argument and is used only by the like button.
        restInterface = (SdkFrontInterface) getArguments().getParcelable("REST_INTERFACE");

        rly_topbar.setVisibility(View.GONE);

        //Conditioned the instantiation of the button card
        if(isMenu){
            // In menu mode the open-card button is hidden and gets no click listener.
            rel_shop_card.setVisibility(View.GONE);
        }else{
            rel_shop_card.setVisibility(View.VISIBLE);
            rel_shop_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts an OpenCard carrying this card's id and type on the front event bus,
                    // leaving the opening to whichever subscriber handles it.
                    OpenCard oc  = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(),mCardId, mCardType);
                    //call to send event to open this card
                    FrontEventBusManager.getInstance().post(oc);
                }
            });
        }

        //Checking style for carousel or menu
        if(!isCarousel){
            // Outside a carousel the category column gets a pale grey background and the product
            // area a white one.
            category_container.setBackgroundColor(getContext().getResources().getColor(R.color.paleGrey2));
            rel_shopactivity_data.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }

        if(mIsLiked){
            likeButton.setImageDrawable(getResources().getDrawable(R.drawable.ico_like_active));
        }else{
            likeButton.setImageDrawable(getResources().getDrawable(R.drawable.ico_like));
        }

        txtv_shopactivity_title.setText(mTitle);
        // Carousel mode writes the character name into the in-layout label. Otherwise the name
        // goes to the action bar, which needs an AppCompatActivity host with a support action bar.
        if(isCarousel){
           txtv_shopactivity_characterName.setText(mCharacter);
        }else{
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mCharacter);
        }

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeCallback likeCallback = new LikeCallback() {
                    public void onLikesReceived(MiniCard[] result) {
                    }

                    public void onLikesError(RestError error) {

                    }

                    @Override
                    public void onsetLike(boolean isLiked, ImageView imageView) {

                        // Send like event
                        HashMap<String, Object> eventParams = new HashMap<>();
                        eventParams.put(AnalyticsKeys.CARD_ID, mCardId);
                        eventParams.put(AnalyticsKeys.LIKED, isLiked);
                        // The movie id from the blackboard is sent only in carousel mode.
                        // Otherwise the NULL_FIELD marker goes in its place.
                        eventParams.put(AnalyticsKeys.MOVIE_ID, (isCarousel ? FrontBlackboard.getInstance().getMovieId() : AnalyticsKeys.NULL_FIELD));
                        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.LIKE, eventParams);


                        // The icon and mIsLiked follow the value the callback reports, not the
                        // value the tap asked for.
                        if(isLiked){
                            likeButton.setImageDrawable(likeButton.getResources().getDrawable(R.drawable.ico_like_active));
                            mIsLiked = isLiked;
                        }else{
                            likeButton.setImageDrawable(likeButton.getResources().getDrawable(R.drawable.ico_like));
                            mIsLiked = isLiked;
                        }

                    }

                    @Override
                    public void onSetLikeError(RestError error) {
                        // A failed call shows the inactive icon whatever the state was, and leaves
                        // mIsLiked unchanged.
                        likeButton.setImageDrawable(likeButton.getResources().getDrawable(R.drawable.ico_like));
                    }
                };
                // For example, with mIsLiked true a tap calls deleteFrontLike. A callback with
                // isLiked false then shows ico_like and sets mIsLiked false, so the next tap calls
                // setFrontLike.
                if (mIsLiked) {
                    restInterface.deleteFrontLike(mCardId, likeButton, likeCallback);
                } else {
                    restInterface.setFrontLike(mCardId, likeButton, likeCallback);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }

        });

        data = (HashMap<String, ArrayList<ProductData>>) extras.getSerializable("ROW_DATA");
        rowsData = new ArrayList<>();

        ArrayList<ThumbRowData> temp = new ArrayList<>();

        // HashMap iteration order is unspecified, so the thumbnail order, and which category is
        // shown first, follow that order rather than insertion order.
        for(String category : data.keySet()){
            ThumbRowData item = new ThumbRowData();
            item.setCategory(category);
            // The first product with a non-null image gives the category its thumbnail. If none
            // has one, the item's image is never set.
            for(ProductData product : data.get(category)){
                if(product.getImage() != null){
                    item.setImage(product.getImage());
                    break;
                }
            }
            temp.add(item);
        }

        // rowsData is still empty at this point and is filled by the onCategorySelected call
        // below.
        adapter = new ShopViewListAdapter(getActivity(), rowsData,mCardId, mCardType);
        mList = (RecyclerView) rootView.findViewById(R.id.rlay_list_products);

        if (extras.getBoolean("IS_CAROUSEL")) {
            mList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
            mList.setClipToPadding(false);
        }
        mList.setHasFixedSize(true);
        // Two columns laid out top to bottom, each cell keeping its own height.
        StaggeredGridLayoutManager staggGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);

        mList.setLayoutManager(staggGridLayoutManager);

        mList.setAdapter(adapter);

        thumbAdapter = new ShopThumbnailAdapter(getActivity(),temp,isCarousel, this);

        mThumbList = (RecyclerView) rootView.findViewById(R.id.rlay_list_thumbnails);

        if (extras.getBoolean("IS_CAROUSEL")) {
            mThumbList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.carddetail_from_menu_carousel_padding));
            mThumbList.setClipToPadding(false);
        }
        // Fills the grid with the first category before the thumbnail list is attached. ROW_DATA
        // needs at least one category, otherwise get(0) throws IndexOutOfBoundsException.
        onCategorySelected(temp.get(0).getCategory(),0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mThumbList.setLayoutManager(linearLayoutManager);
        mThumbList.setAdapter(thumbAdapter);



        return rootView;
    }

    @Override
    public void onCategorySelected(String category, int position) {
        // The category must be a key of data. A missing key makes get return null, and addAll then
        // throws NullPointerException.
        rowsData.clear();
        rowsData.addAll(data.get(category));
        adapter.notifyDataSetChanged();
    }
}
