/*
 * Shows songs as a vertical list, filled from card batches that arrive through the carousel menu
 * listener. The songs list exists from construction and is handed to the adapter in onCreateView,
 * so onCardsProcessed only rewrites that list and notifies the adapter. Cards that arrive before
 * the view exists are stored and shown once onCreateView builds the adapter over the same list.
 * Each resume sends a screen analytics event, and availability checks are ignored.
 */
package es.sytenex.emdt.dive.ui.fragments.children;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselMenuListener;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CarouselMenuCategory;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.ui.fragments.adapters.MusicCarouselAdapter;

import java.util.ArrayList;
import java.util.HashMap;

//Songs of the carousel menu, one per row
public class MusicMenuFragment extends Fragment implements CarouselMenuListener {

    //VARIABLES
    private final ArrayList<MiniCard> songs = new ArrayList<>();
    /**
     * Null until onCreateView runs, which is why onCardsProcessed checks it.
     */
    private MusicCarouselAdapter adapter;

    //CONSTRUCTORS
    public static MusicMenuFragment newInstance() {
        return new MusicMenuFragment();
    }


    //METHODS
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_menu_category_elements, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.category_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is given the fragment's own songs list, which onCardsProcessed later
        // refills.
        adapter = new MusicCarouselAdapter(getContext(), songs);
        recyclerView.setAdapter(adapter);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        //ANALYTICS
        HashMap<String, Object> mapScreenAnalytics = new HashMap<>();
        mapScreenAnalytics.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CATALOG_MENU_MUSIC);
        mapScreenAnalytics.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        mapScreenAnalytics.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        // The time field holds the current wall-clock time in milliseconds, not a duration.
        mapScreenAnalytics.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN, mapScreenAnalytics);
    }

    /**
     * Called with the songs heard so far in the movie.
     */
    @Override
    public void onCardsProcessed(ArrayList<CardData2> cards, CarouselMenuCategory category) {
        // Clearing first makes each call replace the list rather than append to it; an empty card
        // list leaves an empty view.
        songs.clear();
        for (CardData2 card : cards) {
            // Only the mini card of each card is kept for the rows.
            songs.add(card.getMiniCard());
        }
        // Before the view is built there is no adapter to notify; the stored songs are shown when
        // onCreateView creates it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAvailabilityChecked(boolean available, CarouselMenuCategory category) {
        //nothing
    }
}
