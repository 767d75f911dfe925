/*
 * Shows the products of a group of cards: one thumbnail per card and, for the chosen card, its
 * products in a two-column grid. onCreateView turns the ROW_DATA cards into a map from card id to
 * product list and builds one thumbnail per map key. The thumbnail adapter calls back
 * onCategorySelected, which refills the list the grid adapter holds.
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
import android.widget.TextView;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.products.ProductData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.ShopThumbnailAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.ShopViewListAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.ShopListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.ThumbRowData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class GroupedModuleFullView extends Fragment implements ShopListener {

    /**
     * Keyed by card id, not title; a repeated id keeps the last card's products.
     */
    HashMap<String,ArrayList<ProductData>> data = new HashMap<>();
    ArrayList<ProductData> rowsData;


    protected ShopViewListAdapter adapter;
    protected ShopThumbnailAdapter thumbAdapter;
    protected RecyclerView mList;
    protected RecyclerView mThumbList;
    protected ArrayList<MiniCard> miniCards;
    private String mTitle;

    public GroupedModuleFullView(){

    }


    private String mCardId;
    private String mCardType;
    private boolean mIsLiked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // We create the rootView of the layout:
        View rootView = inflater.inflate(R.layout.fragment_shop, container, false);

        TextView txtvShopButton = (TextView) rootView.findViewById(R.id.txtv_shopactivity_button);
        ImageView imgvLike = (ImageView) rootView.findViewById(R.id.imgv_shopactivity_like);
        // The arguments must be set, since they are read without a null check.
        Bundle dataRecived = getArguments();
        mIsLiked = dataRecived.getBoolean("IS_LIKED");
        mTitle = dataRecived.getString("CARD_TITLE");
        mCardId = dataRecived.getString("CARD_ID");
        mCardType = dataRecived.getString("CARD_TYPE");

        // The like icon is set once from IS_LIKED; this screen gives it no click handler.
        if (mIsLiked) {
            imgvLike.setImageDrawable(getResources().getDrawable(R.drawable.ico_like_active));
        } else {
            imgvLike.setImageDrawable(getResources().getDrawable(R.drawable.ico_like));
        }



        txtvShopButton.setText(mTitle);
        miniCards = (ArrayList<MiniCard>) dataRecived.getSerializable("ROW_DATA");
        for(MiniCard miniCard: miniCards){
            // Cards with no id get no map entry and so no thumbnail.
            if(miniCard.getCardId() != null) {
                ArrayList<ProductData> miniCardData = new ArrayList<>();
                Collections.addAll(miniCardData, miniCard.getProducts());
                data.put(miniCard.getCardId(), miniCardData);
            }
        }
        rowsData = new ArrayList<>();

        ArrayList<ThumbRowData> thumbRowData = new ArrayList<>();

        ThumbRowData auxThumb;
        // Thumbnails follow HashMap iteration order, which need not match the order of ROW_DATA.
        for(String key:data.keySet()){

            auxThumb = new ThumbRowData();
            auxThumb.setCategory(key);
            // The first product with an image supplies the thumbnail; if none has one, no image is
            // set.
            for(ProductData rowData : data.get(key)){
                if(rowData.getImage() != null){
                    auxThumb.setImage(rowData.getImage());
                    break;
                }
            }
            thumbRowData.add(auxThumb);
        }

        // rowsData is empty here, and this class fills it only in onCategorySelected, so the grid
        // starts empty.
        adapter = new ShopViewListAdapter(getActivity(), rowsData, mCardId, mCardType);

        mList = (RecyclerView) rootView.findViewById(R.id.rlay_list_products);
        mList.setHasFixedSize(true);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mList.setLayoutManager(mLayoutManager);
        mList.setAdapter(adapter);

        // This fragment is passed as the listener, so thumbnail taps call onCategorySelected.
        thumbAdapter = new ShopThumbnailAdapter(getActivity(), thumbRowData,true, this);

        mThumbList = (RecyclerView) rootView.findViewById(R.id.rlay_list_thumbnails);
        mThumbList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mThumbList.setAdapter(thumbAdapter);



        return rootView;
    }

    /**
     * The category received is a map key, that is, a card id; that card's products replace the
     * grid rows.
     */
    @Override
    public void onCategorySelected(String category, int position) {
        rowsData.clear();
        rowsData.addAll(data.get(category));
        adapter.notifyDataSetChanged();

    }
}
