/*
 * Builds the category menu for a card. On view creation it reads the card id and merchandising
 * flag from the arguments and styles the menu entries. It then either asks RestManager for the
 * card's relations summary or reuses relations kept from an earlier response. The summary arrives
 * through onCardRelationsSummaryReceived, which brightens and wires each entry whose relation has
 * items and dims entries whose relation has none. Clicks go to the host activity's
 * CarouselCallback, held between onAttach and onDetach, and each resume clears the toolbar title
 * and logs a screen analytics event.
 */
package es.sytenex.emdt.dive.ui.fragments.children;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.callbacks.CarouselCallback;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.CardCallback;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CarouselMenuCategory;
import es.sytenex.emdt.dive.ui.activities.CardDetail;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.util.HashMap;

/**
 * Fragmento carrusel
 *
 */
public class CardDetailMenuFragment extends Fragment implements CardCallback {

    /** Fragment. */
    private CardDetailMenuFragment self = null;

    /**
     * Card whose relations summary is requested; read from the CARD_ID argument and passed to
     * RestManager.
     */
    private String cardId;
    /**
     * Last summary received, kept on the instance so a recreated view can apply it again in
     * onCreateView without a second request.
     */
    private Relation[] relations;
    private boolean isMovie;
    /**
     * Read from has_merchan; decides whether the merchandising entry is bright and clickable or
     * dimmed.
     */
    private boolean hasMerchan;
    /**
     * Host activity seen as CarouselCallback; set in onAttach only when the host is a CardDetail
     * and cleared in onDetach, so menu clicks are forwarded through it.
     */
    private CarouselCallback listener = null;

    /**
     * Menu entries, one per category; colour and click handler are set from the summary, and an
     * entry whose content type never appears keeps the look given by the layout.
     */
    private TextView fashionView;
    private TextView musicView;
    private TextView placesView;
    private TextView carsView;
    private TextView funFactsView;
    private TextView merchandisingView;
    private TextView otherView;

    /**
     * Constructor
     */
    public CardDetailMenuFragment() {
        super();
    }

    /**
     * Creates a new instance.
     *
     * @return the new fragment
     */
    public static CardDetailMenuFragment newInstance() {
        final CardDetailMenuFragment fragment = new CardDetailMenuFragment();
        return fragment;
    }

    // LIFE CYCLE

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored so the RestManager request below can pass this fragment as its CardCallback.
        self = this;

        // Menu entries use the semibold face; only the disclaimer below uses the regular one.
        final Typeface latoSemibold = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_SEMIBOLD);
        final Typeface latoRegular = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_REGULAR);

        // Parámetros
        final Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: cardId stays null and both flags
        // false, so merchandising is shown dimmed.
        if (bundle != null) {
            this.cardId = bundle.getString("CARD_ID");
            this.isMovie = bundle.getBoolean("is_movie");
            this.hasMerchan = bundle.getBoolean("has_merchan");
        }

        final View view = inflater.inflate(R.layout.fragment_menu_carddetail, container, false);

        fashionView = (TextView) view.findViewById(R.id.fragment_menu_carddetail_fashion);
        fashionView.setTypeface(latoSemibold);

        musicView = (TextView) view.findViewById(R.id.fragment_menu_carddetail_music);
        musicView.setTypeface(latoSemibold);

        placesView = (TextView) view.findViewById(R.id.fragment_menu_carddetail_places);
        placesView.setTypeface(latoSemibold);

        carsView = (TextView) view.findViewById(R.id.fragment_menu_carddetail_cars);
        carsView.setTypeface(latoSemibold);

        funFactsView = (TextView) view.findViewById(R.id.fragment_menu_carddetail_funfacts);
        funFactsView.setTypeface(latoSemibold);

        merchandisingView = (TextView) view.findViewById(R.id.fragment_menu_carddetail_merchandising);
        merchandisingView.setTypeface(latoSemibold);

        otherView = (TextView) view.findViewById(R.id.fragment_menu_carddetail_other);
        otherView.setTypeface(latoSemibold);

        TextView disclaimerView = (TextView) view.findViewById(R.id.fragment_menu_carddetail_disclaimer);
        disclaimerView.setTypeface(latoRegular);


        // Merchandising does not depend on the relations summary; a click calls the host's
        // onDismiss instead of selecting a category.
        if (hasMerchan) {
            merchandisingView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige));
            merchandisingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDismiss();
                }
            });
        } else {
            // beige_30 is the dimmed colour, and no click handler is set here for this entry.
            merchandisingView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige_30));
        }

        // A missing or empty cached array triggers a fresh request whose answer comes back through
        // onCardRelationsSummaryReceived; otherwise the cached array is applied directly, which
        // colours and wires the newly inflated views.
        if (this.relations == null || this.relations.length == 0) {
            RestManager.getInstance().getCardRelationsSummary(this.cardId, self);
        } else {
            onCardRelationsSummaryReceived(this.relations);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast relies on CardDetail implementing CarouselCallback; any other host leaves
        // listener null.
        if (context instanceof CardDetail) {
            listener = (CarouselCallback) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Toolbar
        if (((CardDetail) getActivity()).getSupportActionBar() != null) {
            ((CardDetail) getActivity()).getSupportActionBar().setTitle("");
        }

        // Analytics
        final HashMap<String, Object> params = new HashMap<>();
        // Logs the carousel_movie_about screen with FROM and FROM_BUTTON set to the null marker.
        params.put(AnalyticsKeys.NAME, "carousel_movie_about");
        params.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        params.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);

        // The value stored under TIME_SPENT_IN_FROM_SCREEN is the current wall-clock time in
        // milliseconds, not a duration computed here.
        params.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());

        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN, params);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropping the reference means the fragment no longer holds the activity after detach.
        listener = null;
    }

    /**
     * Only the summary callback drives this menu; the other CardCallback methods do nothing.
     */
    @Override
    public void onCardDataReceived(es.sytenex.emdt.dive.backend.carddetail.CardDetail cardDetail) {}

    @Override
    public void onCardDataError(RestError error) {}

    @Override
    public void onCardRelationsSummaryReceived(Relation[] relations) {
        // Responses arriving after the fragment left its activity are ignored, since getContext
        // would then return null.
        if (isAdded()) {
            // The array is cached even when null or empty; in that case no entry changes and the
            // next view creation requests the summary again.
            this.relations = relations;
            if (this.relations != null && this.relations.length > 0) {
                for (Relation relation : this.relations) {
                    // Relations without a content type are skipped; the others are matched against
                    // the UiUtils type constants, and the first matching branch decides which
                    // entry they drive.
                    if (relation.getContentType() != null) {

                        // Held as final so the click handler passes the exact type string
                        // received, for example whichever of MUSIC_TYPE_1 or MUSIC_TYPE_2 arrived,
                        // together with the menu category.
                        final String contentType = relation.getContentType();

                        if (UiUtils.FASHION_TYPE.equals(contentType)) {
                            // A size above zero means the category has items: full beige plus a
                            // handler calling onCategorySelected; zero or less only dims the
                            // entry.
                            if (relation.getSize() > 0) {
                                fashionView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige));
                                fashionView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        listener.onCategorySelected(contentType, CarouselMenuCategory.FASHION_BEAUTY);
                                    }
                                });
                            } else {
                                fashionView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige_30));
                            }

                        } else if (UiUtils.MUSIC_TYPE_1.equals(contentType) || UiUtils.MUSIC_TYPE_2.equals(contentType)) {
                            // Music accepts two content types; when both arrive the later one sets
                            // the colour last while a handler from an earlier non-empty one stays,
                            // e.g. TYPE_1 with size 3 then TYPE_2 with size 0 leaves the entry
                            // dimmed but with its handler.
                            if (relation.getSize() > 0) {
                                musicView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige));
                                musicView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        listener.onCategorySelected(contentType, CarouselMenuCategory.MUSIC);
                                    }
                                });
                            } else {
                                musicView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige_30));
                            }

                        } else if (UiUtils.PLACES_TYPE_1.equals(contentType) || UiUtils.PLACES_TYPE_2.equals(contentType)) {
                            if (relation.getSize() > 0) {
                                placesView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige));
                                placesView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        listener.onCategorySelected(contentType, CarouselMenuCategory.LOCATIONS_AND_TRAVEL);
                                    }
                                });
                            } else {
                                placesView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige_30));
                            }

                        } else if (UiUtils.CARS_TYPE_1.equals(contentType) || UiUtils.CARS_TYPE_2.equals(contentType)) {
                            if (relation.getSize() > 0) {
                                carsView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige));
                                carsView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        listener.onCategorySelected(contentType, CarouselMenuCategory.VEHICLES_AND_MORE);
                                    }
                                });
                            } else {
                                carsView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige_30));
                            }

                        } else if (UiUtils.TRIVIA_TYPE.equals(contentType)) {
                            if (relation.getSize() > 0) {
                                funFactsView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige));
                                funFactsView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        listener.onCategorySelected(contentType, CarouselMenuCategory.TRIVIA);
                                    }
                                });
                            } else {
                                funFactsView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige_30));
                            }

                        } else if (UiUtils.OTHER_TYPE.equals(contentType)) {
                            // Content types matching none of the constants leave every entry
                            // unchanged.
                            if (relation.getSize() > 0) {
                                otherView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige));
                                otherView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        listener.onCategorySelected(contentType, CarouselMenuCategory.OTHER);
                                    }
                                });
                            } else {
                                otherView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige_30));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This menu only requests the summary, so module responses are not handled here.
     */
    @Override
    public void onCardRelationsModuleReceived(Relation relation) {}

    @Override
    public void onCardRelationError(RestError error) {
    }

}
