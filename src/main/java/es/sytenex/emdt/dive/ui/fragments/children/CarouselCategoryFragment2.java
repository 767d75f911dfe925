/*
 * Shows the fashion cards of the carousel menu as a single-column list, with spacing between items
 * and a footer layout after the last card. onCreateView builds the list and an adapter bound to
 * this fragment's own cells list. onCardsProcessed later refills that list from the delivered
 * cards and tells the adapter to redraw, so it must run only after the view has been created.
 * onResume sends a screen-view analytics event each time the fragment comes to the foreground.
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
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.CarouselRecyclerAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.cells.CarouselCell;
import es.sytenex.emdt.dive.touchvie_front.ui.cells.PersonCell;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselMenuListener;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CarouselMenuCategory;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.ui.utils.views.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

//Fashion cards of the carousel menu
public class CarouselCategoryFragment2 extends Fragment implements CarouselMenuListener {

    //VARIABLES
    private final ArrayList<CarouselCell> cells = new ArrayList<>();
    /**
     * Created in onCreateView over the same cells list, so changes to cells appear after
     * notifyDataSetChanged. It stays null until the view exists.
     */
    private CarouselRecyclerAdapter adapter;

    //CONSTRUCTORS
    public static CarouselCategoryFragment2 newInstance(){
        return new CarouselCategoryFragment2();
    }


    //METHODS
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_menu_category_elements, container, false);

        //Recycler view
        RecyclerView horizontalRV = (RecyclerView) view.findViewById(R.id.category_recyclerview);
        horizontalRV.setHasFixedSize(true);

        // One span with VERTICAL orientation gives a plain vertical column with one card per row.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        horizontalRV.setLayoutManager(layoutManager);

        // Spacing between cards comes from the minicards_separation dimension resource, converted
        // to whole pixels.
        horizontalRV.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.minicards_separation)));

        //create adapter
        adapter = new CarouselRecyclerAdapter(getContext(), cells, RestManager.getInstance());

        // add footer and assign the adapter to the recyclerview
        headerfooter.FooterItem footer = headerfooter.FooterItem.fromLayout(R.layout.menu_category_footer);

        // The wrapper holds the card adapter and adds the footer item. The RecyclerView is given
        // the wrapper, not the card adapter directly.
        headerfooter.WrapperRecyclerAdapter wrapperRecyclerAdapter = new headerfooter.WrapperRecyclerAdapter();
        wrapperRecyclerAdapter.setAdapter(adapter);
        wrapperRecyclerAdapter.addFooter(footer);
        horizontalRV.setAdapter(wrapperRecyclerAdapter);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        //ANALYTICS
        HashMap<String, Object> mapScreenAnalytics = new HashMap<>();
        mapScreenAnalytics.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CATALOG_MENU_FASHION);
        mapScreenAnalytics.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        mapScreenAnalytics.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        // Sends the current wall-clock time in milliseconds under the time-spent key.
        mapScreenAnalytics.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN, mapScreenAnalytics);
    }

    /**
     * Called when the fragment is notified that the task is over
     */
    @Override
    public void onCardsProcessed(ArrayList<CardData2> cards, CarouselMenuCategory category) {

        // Cells are rebuilt from scratch on each delivery, so cards from an earlier call do not
        // pile up.
        cells.clear();
        for (CardData2 card : cards) {
            // A card is skipped when it has no relations, has an empty relations array, or
            // getRelationsOfType("fashion_off_movie") returns null. The checks run left to right,
            // so getRelationsOfType is reached only for cards with at least one relation.
            if (card.getRelations() == null || card.getRelations().length == 0 || card.getRelationsOfType("fashion_off_movie") == null)
                continue;

            PersonCell cell = new PersonCell();
            cell.setCard(card);
            // Each cell keeps the card's position as its scene number and is flagged as a menu
            // cell.
            cell.setSceneNr(card.getPosition());

            cell.setMenu(true);
            cells.add(cell);
        }


        adapter.notifyDataSetChanged();

    }

    @Override
    public void onAvailabilityChecked(boolean available, CarouselMenuCategory category) {
        //nothing
    }
}
