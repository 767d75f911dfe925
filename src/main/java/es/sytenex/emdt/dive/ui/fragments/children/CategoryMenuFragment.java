/*
 * Two-column staggered grid of the minicards of one carousel menu category, which is read from the
 * arguments. Cards arrive through onCardsProcessed, which replaces the list and refreshes the
 * adapter once the view exists. Each resume sends a screen event whose name depends on the
 * category.
 */
package es.sytenex.emdt.dive.ui.fragments.children;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import es.sytenex.emdt.dive.ui.fragments.adapters.CarouselAdapter;
import es.sytenex.emdt.dive.ui.utils.views.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

//Cards of one category of the carousel menu (places, vehicles, fun facts, other), in two columns
public class CategoryMenuFragment extends Fragment implements CarouselMenuListener {

    //VARIABLES
    private final ArrayList<MiniCard> cards = new ArrayList<>();
    /**
     * Null until onCreateView, so cards that arrive earlier only fill the list.
     */
    private CarouselAdapter adapter;
    /**
     * Null when no arguments were given; onResume then reports the "other" screen.
     */
    private CarouselMenuCategory category;

    //CONSTRUCTORS
    public static CategoryMenuFragment newInstance() {
        return new CategoryMenuFragment();
    }


    //METHODS
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_menu_category_elements, container, false);

        if (getArguments() != null) {
            // Cast from the Serializable stored under CATEGORY_MENU_CAROUSEL, so a value of
            // another type fails here with ClassCastException.
            category = (CarouselMenuCategory) getArguments().getSerializable("CATEGORY_MENU_CAROUSEL");
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.category_recyclerview);
        // Two columns that grow downward, with each column stacking its cards by their own
        // heights.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.minicards_separation)));

        adapter = new CarouselAdapter(getContext(), cards, category, true);
        recyclerView.setAdapter(adapter);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        //ANALYTICS
        String screen = FrontAnalyticsUtils.CATALOG_MENU_OTHER;
        // Each comparison calls equals on the constant, so a null category falls through without
        // error. Example: TRIVIA gives CATALOG_MENU_TRIVIA, while any category not listed, and
        // null, keep CATALOG_MENU_OTHER.
        if (CarouselMenuCategory.LOCATIONS_AND_TRAVEL.equals(category)) {
            screen = FrontAnalyticsUtils.CATALOG_MENU_LOCATIONS;
        } else if (CarouselMenuCategory.VEHICLES_AND_MORE.equals(category)) {
            screen = FrontAnalyticsUtils.CATALOG_MENU_CARS;
        } else if (CarouselMenuCategory.TRIVIA.equals(category)) {
            screen = FrontAnalyticsUtils.CATALOG_MENU_TRIVIA;
        }
        HashMap<String, Object> mapScreenAnalytics = new HashMap<>();
        mapScreenAnalytics.put(AnalyticsKeys.NAME, screen);
        mapScreenAnalytics.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        mapScreenAnalytics.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        mapScreenAnalytics.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        // Sent on every resume, so each return to this screen counts again.
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN, mapScreenAnalytics);
    }

    /**
     * Called with the cards of this category seen so far in the movie.
     */
    @Override
    public void onCardsProcessed(ArrayList<CardData2> cardsCategory, CarouselMenuCategory category) {
        // The list is emptied and refilled in place rather than replaced, because the adapter was
        // given this list object.
        cards.clear();
        for (CardData2 card : cardsCategory) {
            cards.add(card.getMiniCard());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAvailabilityChecked(boolean available, CarouselMenuCategory category) {
        //nothing
    }
}
