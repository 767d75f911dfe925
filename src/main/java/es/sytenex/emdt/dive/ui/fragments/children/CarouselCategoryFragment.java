/*
 * Shows the items of one carousel category for a card. The arguments give the card id, the menu
 * option to load and the category, which picks the adapter and grid shape. Two lists created once
 * in onCreate back the adapters; onCreateView asks RestManager for the relations module only while
 * both are empty, and onCardRelationsModuleReceived fills them and notifies the adapter. Plain
 * relations become mini cards, place pairs contribute their from card, and fashion pairs are
 * rebuilt into fashion cells. Each resume sets the toolbar title and sends a screen event named
 * after the category.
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
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRelData;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.CardCallback;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.CarouselRecyclerAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.cells.CardDetailFashionCell;
import es.sytenex.emdt.dive.touchvie_front.ui.cells.CarouselCell;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CarouselMenuCategory;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.ui.activities.CardDetail;
import es.sytenex.emdt.dive.ui.fragments.adapters.CarouselAdapter;
import es.sytenex.emdt.dive.ui.fragments.adapters.MusicCarouselAdapter;
import es.sytenex.emdt.dive.ui.utils.UiUtils;
import es.sytenex.emdt.dive.ui.utils.views.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Fragmento carrusel
 *
 */
public class CarouselCategoryFragment extends Fragment implements CardCallback {

    /** Fragment. */
    private CarouselCategoryFragment self;

    /**
     * Selects adapter, span count, toolbar title and analytics name; read from
     * CATEGORY_MENU_CAROUSEL.
     */
    private CarouselMenuCategory category;
    private String cardId;
    /**
     * Sent with the card id to getCardRelationsModule to choose which module is loaded.
     */
    private String optionMenu;
    /**
     * Backing list for the music and default adapters, filled in place by the module callback.
     */
    private ArrayList<MiniCard> miniCards;
    /**
     * Backing list for the fashion adapter, filled only from fashion pair responses.
     */
    private ArrayList<CarouselCell> carouselCells;

    /**
     * Shares the lists above, so appending to them and then notifying this adapter is how new data
     * reaches the screen.
     */
    private RecyclerView.Adapter adapter;

    /**
     * Constructor
     */
    public CarouselCategoryFragment() {
        super();
    }

    /**
     * Creates a new instance.
     *
     * @return the new fragment
     */
    public static CarouselCategoryFragment newInstance() {
        final CarouselCategoryFragment fragment = new CarouselCategoryFragment();
        return fragment;
    }

    // LIFE CYCLE

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        // Created here rather than in onCreateView so loaded data outlives a destroyed and rebuilt
        // view.
        miniCards = new ArrayList<>();
        carouselCells = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_menu_category_elements, container, false);

        // Parámetros
        final Bundle bundle = getArguments();
        if (bundle != null) {
            this.cardId = bundle.getString("CARD_ID");
            this.optionMenu = bundle.getString("OPTION_MENU");
            this.category = (CarouselMenuCategory) bundle.getSerializable("CATEGORY_MENU_CAROUSEL");
        }


        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.category_recyclerview);
        recyclerView.setHasFixedSize(true);

        // Starts with two vertical columns; each branch below resets the span count for its
        // category.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Music and fashion use one column; every other category, a null one included, falls to
        // the two-column grid with spacing between mini cards.
        if (CarouselMenuCategory.MUSIC.equals(this.category)) {
            layoutManager.setSpanCount(1);
            adapter = new MusicCarouselAdapter(getContext(), miniCards);

        } else if (CarouselMenuCategory.FASHION_BEAUTY.equals(this.category)) {
            layoutManager.setSpanCount(1);
            adapter = new CarouselRecyclerAdapter(getContext(), carouselCells, RestManager.getInstance());

        } else {
            recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.minicards_separation)));
            layoutManager.setSpanCount(2);
            adapter = new CarouselAdapter(getContext(), miniCards, this.category, false);
        }

        recyclerView.setAdapter(adapter);

        // Both lists empty means nothing has been loaded yet; once either holds data, a recreated
        // view reuses it without a new request.
        if (miniCards != null && miniCards.size() == 0 && carouselCells != null && carouselCells.size() == 0) {
            RestManager.getInstance().getCardRelationsModule(this.cardId, this.optionMenu, self);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Toolbar y analytics
        final HashMap<String, Object> params = new HashMap<>();
        // Each listed category sets its own toolbar title and analytics name; one matching no case
        // adds no name, yet the event is still sent.
        switch (this.category) {
            case MUSIC:
                // Toolbar
                if (((CardDetail) getActivity()).getSupportActionBar() != null) {
                    ((CardDetail) getActivity()).getSupportActionBar().setTitle(getString(R.string.CAROUSEL_MENU_MUSIC));
                }

                // Analytics
                params.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CATALOG_MENU_MUSIC);
                break;

            case FASHION_BEAUTY:
                // Toolbar
                if (((CardDetail) getActivity()).getSupportActionBar() != null) {
                    ((CardDetail) getActivity()).getSupportActionBar().setTitle(getString(R.string.CAROUSEL_MENU_FASHION));
                }

                // Analytics
                params.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CATALOG_MENU_FASHION);
                break;

            case LOCATIONS_AND_TRAVEL:
                // Toolbar
                if (((CardDetail) getActivity()).getSupportActionBar() != null) {
                    ((CardDetail) getActivity()).getSupportActionBar().setTitle(getString(R.string.CAROUSEL_MENU_PLACES));
                }

                // Analytics
                params.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CATALOG_MENU_LOCATIONS);
                break;

            case VEHICLES_AND_MORE:
                // Toolbar
                if (((CardDetail) getActivity()).getSupportActionBar() != null) {
                    ((CardDetail) getActivity()).getSupportActionBar().setTitle(getString(R.string.CAROUSEL_MENU_CARS));
                }

                // Analytics
                params.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CATALOG_MENU_CARS);
                break;

            case TRIVIA:
                // Toolbar
                if (((CardDetail) getActivity()).getSupportActionBar() != null) {
                    ((CardDetail) getActivity()).getSupportActionBar().setTitle(getString(R.string.CAROUSEL_MENU_FUNFACTS));
                }

                // Analytics
                params.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CATALOG_MENU_TRIVIA);
                break;

            case OTHER:
                // Toolbar
                if (((CardDetail) getActivity()).getSupportActionBar() != null) {
                    ((CardDetail) getActivity()).getSupportActionBar().setTitle(getString(R.string.CAROUSEL_MENU_OTHER));
                }

                // Analytics
                params.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CATALOG_MENU_OTHER);
                break;
        }
        params.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        params.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);

        // Stores the current time in milliseconds, not a measured duration.
        params.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());

        // Sent through the FrontBlackboard analytics interface, unlike the sibling fragments,
        // which use AnalyticsManager.
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN, params);
    }

    /**
     * Only module responses feed this screen; the other callbacks do nothing.
     */
    @Override
    public void onCardDataReceived(es.sytenex.emdt.dive.backend.carddetail.CardDetail cardDetail) {
    }

    @Override
    public void onCardDataError(RestError error) {
    }

    @Override
    public void onCardRelationsSummaryReceived(Relation[] relations) {
    }

    @Override
    public void onCardRelationsModuleReceived(Relation relation) {
        // Responses after the fragment left its activity, or null relations, are dropped.
        if (isAdded() && relation != null) {
            // The type string decides the cast: "single" relations are read as SingleRel holding
            // mini cards, "duple" ones as DupleRel holding from/to pairs; other types add nothing.
            if ("single".equals(relation.getType())) {
                if (((SingleRel) relation).getData() != null && ((SingleRel) relation).getData().length > 0) {
                    // Appends every card, null entries included, then reports the list's full size
                    // as inserted from position 0; a first response of 5 cards notifies positions
                    // 0 to 4.
                    Collections.addAll(miniCards, ((SingleRel) relation).getData());
                    adapter.notifyItemRangeInserted(0, miniCards.size());
                }
            } else if ("duple".equals(relation.getType())) {
                // Duple data is used only for the places and fashion content types; any other
                // duple type adds nothing.
                if (((DupleRel) relation).getData() != null && ((DupleRel) relation).getData().length > 0) {
                    // For places only the "from" side of each pair is shown; null entries and
                    // pairs without a "from" card are skipped.
                    if (UiUtils.PLACES_TYPE_1.equals(relation.getContentType()) || UiUtils.PLACES_TYPE_2.equals(relation.getContentType())) {
                        for (DupleRelData entry : ((DupleRel) relation).getData()) {
                            if (entry != null && entry.getFrom() != null) {
                                miniCards.add(entry.getFrom());
                            }
                        }
                        // Notifies the whole mini card list as inserted from position 0.
                        adapter.notifyItemRangeInserted(0, miniCards.size());
                    } else if (UiUtils.FASHION_TYPE.equals(relation.getContentType())) {
                        for (DupleRelData entry : ((DupleRel) relation).getData()) {
                            if (entry != null) {
                                // One fashion cell per non-null pair, built in menu mode; its
                                // CardData2 carries a mini card made from the pair plus a two-slot
                                // relations array.
                                CarouselCell carouselCell = new CardDetailFashionCell();
                                ((CardDetailFashionCell) carouselCell).setMenu(true);

                                CardData2 cardData2 = new CardData2();
                                MiniCard miniCard = new MiniCard();
                                // Slot 0 holds the from card as "played_by", slot 1 the collected
                                // looks as "fashion_off_movie"; either stays null when its source
                                // is missing.
                                Relation[] relations = new Relation[2];

                                if (entry.getFrom() != null) {
                                    SingleRel singleRel1 = new SingleRel();
                                    singleRel1.setContentType("played_by");
                                    singleRel1.setData(new MiniCard[] {entry.getFrom()});
                                    relations[0] = singleRel1;
                                    // The from image is a fallback that a non-null to image
                                    // replaces below; with a from image and no to image, the cell
                                    // shows the from image.
                                    miniCard.setImage(entry.getFrom().getImage());
                                }

                                if (entry.getTo() != null) {

                                    // Key, title, id, type and content flag of the cell all come
                                    // from the to card.
                                    cardData2.setCardKey(entry.getTo().getCardId());

                                    miniCard.setTitle(entry.getTo().getTitle());
                                    miniCard.setCardId(entry.getTo().getCardId());
                                    miniCard.setType(entry.getTo().getType());
                                    miniCard.setHas_content(entry.getTo().isHas_content());

                                    if (entry.getTo().getImage() != null) {
                                        miniCard.setImage(entry.getTo().getImage());
                                    }

                                    // Replaced further down by the two-slot array, so the to
                                    // card's own relations do not reach the cell.
                                    cardData2.setRelations(entry.getTo().getRelations());

                                    if (entry.getTo().getRelations() != null && entry.getTo().getRelations().length > 0
                                            && entry.getTo().getRelations()[0] instanceof SingleRel
                                            && ((SingleRel) entry.getTo().getRelations()[0]).getData() != null) {
                                        // Local list, separate from the field of the same name,
                                        // gathering looks for this pair only.
                                        ArrayList<MiniCard> miniCards = new ArrayList<>();
                                        // The first relation of "to" is a SingleRel with non-null
                                        // data here; otherwise the looks slot stays null.
                                        for (MiniCard mCard : ((SingleRel) entry.getTo().getRelations()[0]).getData()) {
                                            if (mCard != null && mCard.getRelations() != null && mCard.getRelations().length > 0) {
                                                for (Relation rel : mCard.getRelations()) {
                                                    // From each card of that first relation, collects
                                                    // the cards of any relation tagged look_fashion that
                                                    // has data, reading it as SingleRel; two cards with
                                                    // 3 and 2 looks give a slot of 5.
                                                    if ("look_fashion".equals(rel.getContentType())) {
                                                        if (((SingleRel) rel).getData() != null && ((SingleRel) rel).getData().length > 0) {
                                                            Collections.addAll(miniCards, ((SingleRel) rel).getData());
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        SingleRel singleRel2 = new SingleRel();
                                        singleRel2.setContentType("fashion_off_movie");
                                        singleRel2.setData(miniCards.toArray(new MiniCard[miniCards.size()]));
                                        relations[1] = singleRel2;
                                    }
                                }

                                // Overwrites the relations copied from the to card, leaving only
                                // the two built slots.
                                cardData2.setRelations(relations);
                                cardData2.setMiniCard(miniCard);

                                ((CardDetailFashionCell) carouselCell).setCard(cardData2);
                                carouselCells.add(carouselCell);
                            }
                        }

                        // Notifies the whole fashion cell list as inserted from position 0.
                        adapter.notifyItemRangeInserted(0, carouselCells.size());
                    }
                }
            }
        }
    }

    /**
     * Errors are ignored; if both lists are still empty, the next view creation requests the
     * module again.
     */
    @Override
    public void onCardRelationError(RestError error) {
    }

}
