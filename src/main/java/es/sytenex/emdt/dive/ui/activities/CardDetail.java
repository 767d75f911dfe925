/*
 * Shows the detail screen for one card. onCreate reads the card id, type, style and optional
 * detail JSON from the intent, asks RestManager for the card's mini card, and then builds the
 * screen through CardDetailJson. The layout comes from the passed JSON or from a raw resource
 * chosen by card type, and relations come from the shared carousel data. Fragments opened later
 * replace the content container and go on the back stack, where a listener adjusts the toolbar and
 * menu and finishes the activity once the stack empties. Like changes collect in likesCardIds, are
 * merged with results from child CardDetail activities, and return to the caller under
 * "LIKES_CARD_IDS" with result code 117. Between onStart and onStop the activity is registered on
 * the front and rest event buses, whose onEventMainThread handlers open screens or fragments.
 */
package es.sytenex.emdt.dive.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.TypeOfCard;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.callbacks.CarouselCallback;
import es.sytenex.emdt.dive.common.datawrappers.RelationsData;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.restmanager.Utils;
import es.sytenex.emdt.dive.restmanager.eventbus.CloseSession;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusIds;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusManager;
import es.sytenex.emdt.dive.restmanager.listeners.LikesListener;
import es.sytenex.emdt.dive.socket.SocketIO;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.MiniCardCallback;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_front.builders.CardDetailJson;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.GoToHome;
import es.sytenex.emdt.dive.touchvie_front.eventbus.LikeCard;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenChapterMenu;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenDiveStore;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenTravelShop;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenWeb;
import es.sytenex.emdt.dive.touchvie_front.eventbus.ToggleToolbar;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.CardDetailFullFashionShopView;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.onBaseCardDetaiBuilderListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.CardDetailShopHolder;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CarouselMenuCategory;
import es.sytenex.emdt.dive.ui.fragments.children.CardDetailMenuFragment;
import es.sytenex.emdt.dive.ui.fragments.children.CarouselCategoryFragment;
import es.sytenex.emdt.dive.ui.fragments.children.FeedbackFragment;
import es.sytenex.emdt.dive.ui.utils.UiUtils;
import es.sytenex.emdt.dive.wrapper.carousel.BlackBoard;
import es.sytenex.emdt.dive.wrapper.carousel.MovieData;
import es.sytenex.emdt.dive.wrapper.carousel.RelationsBuilder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the builder's listener (setCardParams, onCategorySelected) and as the likes
 * listener that receives the outcome of setLike and deleteLike requests made from the menu.
 */
public class CardDetail extends AppCompatActivity implements CarouselCallback, LikesListener, onBaseCardDetaiBuilderListener {
    /**
     * Assigned only inside the mini card callback, just before it is passed to buildAll.
     */
    private FragmentManager fragmentManager = null;
    private LinearLayout container = null;
    private LinearLayout upperContainer = null;
    /**
     * Current like state of the shown card. The like menu item reads it to choose between setLike
     * and deleteLike, and onsetLike and setCardParams update it.
     */
    private boolean liked = false;
    /**
     * True only when the first returned mini card has a non-null, non-empty products array. It is
     * forwarded to the chapter menu fragment as "has_merchan".
     */
    private boolean hasMerchan = false;
    /**
     * Read from "is_carousel". When true, the resume button is shown, movie-type cards keep the
     * opaque toolbar, and feedback and like analytics carry BlackBoard's movie id and offset.
     */
    private boolean isCarousel = false;
    /**
     * Maps card id to its latest like state. LikeCard events and child CardDetail results both
     * write to it, and the same map instance goes into every result intent under "LIKES_CARD_IDS".
     */
    private final HashMap<String,Boolean> likesCardIds = new HashMap<>();
    private String cardType;
    /**
     * Parsed from "CARD_STYLE". It stays null when the extra is missing or unparsable, and it is
     * forwarded as a string to nested CardDetail activities.
     */
    private JSONArray cardStyle;
    /**
     * Parsed from "CARD_DETAIL_JSON". When non-null it is used instead of the raw resource that
     * loadCardJson picks by type.
     */
    private JSONObject cardDetailObject;
    /**
     * Second-level key into MovieData.subsceneRelationsDict in loadRelations, also stored as the
     * position on the CardData2 built there.
     */
    private int sceneNr;
    private boolean withRelations;

    private String cardId;
    private Toolbar toolbar;
    private CardDetailJson cardDetailJson;

    private MenuItem likeMenuItem;
    private MenuItem emptyMenuItem;

    /**
     * Kept so the back-stack listener can add or remove the BELOW rule later. Both are assigned
     * only in the mini card callback, so the listener depends on that callback having run.
     */
    private RelativeLayout.LayoutParams containerParams;
    private RelativeLayout.LayoutParams upperContainerParams;
    /**
     * Set to this only in onCreate's normal branch. The back-stack listener and several event
     * handlers use it as their context.
     */
    private CardDetail activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this call comes first,
        // ahead of both branches.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // If either singleton is gone, the screen is not built. The activity returns result 117
        // with the still-empty likes map and closes.
        if(RestManager.checkInstance() == null || SocketIO.getInstance()== null) {
            // Both branches pass null to super.onCreate, so no saved fragment state is restored
            // and the screen is always rebuilt from the intent extras.
            super.onCreate(null);
            final Intent intent = new Intent();

            intent.putExtra("LIKES_CARD_IDS", likesCardIds);
            setResult(117, intent);
            this.finish();
        } else {
            super.onCreate(null);
            activity = this;
            // Registered before any fragment is added, so every back-stack change, including the
            // first, updates the toolbar, the menu items and the finish check.
            getSupportFragmentManager().addOnBackStackChangedListener(createBackStackListener());
            this.overridePendingTransition( R.anim.enter_from_right, R.anim.fadeout);

            setContentView(R.layout.carddetail);

            // Loaded once here and captured by the mini card callback to style the resume button.
            final Typeface latoRegularTypeface =  UiUtils.getTypeface(this.getBaseContext(), UiUtils.FontType.LATO_REGULAR);

            final Bundle bundle =getIntent().getExtras();
            // Without extras no mini card is requested, and the inflated layout stays without
            // content.
            if (bundle != null) {
                cardId = bundle.getString("CARD_ID");
                cardType = bundle.getString("CARD_TYPE");
                sceneNr = bundle.getInt("SCENE_NR");
                this.isCarousel = bundle.getBoolean("is_carousel");
                this.withRelations = bundle.getBoolean("CARD_WITH_RELATIONS");
                // A null default lets a missing extra skip parsing. A parse failure is only
                // printed, which leaves cardStyle null.
                final String cardStyleString = bundle.getString("CARD_STYLE", null);
                if (cardStyleString != null) {
                    try {
                        cardStyle = new JSONArray(cardStyleString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // Handled the same way as the style. On failure cardDetailObject stays null and
                // the raw resource for the card type is used instead.
                final String json = bundle.getString("CARD_DETAIL_JSON", null);
                if (json != null) {
                    try {
                        cardDetailObject = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // All view setup happens here, after RestManager answers. Until then, toolbar,
                // container, the layout params and cardDetailJson are null.
                final MiniCardCallback callback = new MiniCardCallback() {
                    @Override
                    public void onMiniCardsReceived(MiniCard[] miniCards) {
                        // One id was requested, so only miniCards[0] is read. An empty array sends
                        // the user to Dive instead.
                        if (miniCards.length > 0) {
                            JSONObject jsonConfig = null;

                            final TypeOfCard type = TypeOfCard.fromString(miniCards[0].getType());
                            hasMerchan = miniCards[0].getProducts()!=null && miniCards[0].getProducts().length > 0;

                            if(cardDetailObject!=null) {
                                jsonConfig = cardDetailObject;
                            } else {
                                jsonConfig = loadCardJson(type);
                            }

                            // With no passed JSON and no raw resource for the type, the activity
                            // returns result 117 with the likes map and closes before touching any
                            // view.
                            if(jsonConfig==null) {
                                final Intent intent = new Intent();
                                intent.putExtra("LIKES_CARD_IDS", likesCardIds);
                                setResult(117, intent);
                                CardDetail.this.finish();

                                return;
                            }

                            toolbar = (Toolbar) findViewById(R.id.carddetail_toolbar);
                            setSupportActionBar(toolbar);
                            CardDetail.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                            // An empty title leaves only the up arrow and the menu items visible
                            // in the toolbar.
                            CardDetail.this.getSupportActionBar().setTitle("");

                            // The navigation icon exists once home-as-up is enabled above. It is
                            // tinted beige to match the tinted menu icons.
                            if (toolbar != null && toolbar.getNavigationIcon() != null)
                                toolbar.getNavigationIcon().setColorFilter(UiUtils.getColor(getApplicationContext(), R.color.emdt_beige), PorterDuff.Mode.SRC_ATOP);

                            container = (LinearLayout) findViewById(R.id.carddetail_container);
                            upperContainer = (LinearLayout) findViewById(R.id.carddetail_upper_container);

                            // The default state is an opaque toolbar with both containers placed
                            // below the app bar. The block that follows undoes this for the
                            // overlay card types.
                            if (toolbar != null)
                                toolbar.setBackgroundColor(UiUtils.getColor(getBaseContext(), R.color.black_menu_carddetail));

                            containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                            containerParams.addRule(RelativeLayout.BELOW, R.id.carddetail_appbar);
                            upperContainerParams = (RelativeLayout.LayoutParams) upperContainer.getLayoutParams();
                            upperContainerParams.addRule(RelativeLayout.BELOW, R.id.carddetail_appbar);

                            // Movie, series and chapter cards draw their header under a transparent toolbar
                            if (!isCarousel && type != null && (type == TypeOfCard.MOVIE || type == TypeOfCard.SERIE || type == TypeOfCard.CHAPTER)) {
                                // With BELOW removed, both containers start at the top of the
                                // parent, so the card header shows through the translucent toolbar
                                // color.
                                if (toolbar != null)
                                    toolbar.setBackgroundColor(UiUtils.getColor(getBaseContext(), R.color.black_menu_carddetail_trans));

                                containerParams.removeRule(RelativeLayout.BELOW);
                                upperContainerParams.removeRule(RelativeLayout.BELOW);
                            }


                            // The resume button is shown only in carousel mode. Its listener is
                            // attached in every case but can only be clicked when the button is
                            // visible.
                            final Button carousel_resume_button = (Button) findViewById(R.id.carddetail_bottom_btn);
                            carousel_resume_button.setTypeface(latoRegularTypeface);

                            if (isCarousel) {
                                carousel_resume_button.setVisibility(View.VISIBLE);
                            } else {
                                carousel_resume_button.setVisibility(View.GONE);
                            }
                            carousel_resume_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final Intent intent = new Intent(getApplicationContext(), Carousel.class);
                                    // CLEAR_TOP combined with SINGLE_TOP reuses the existing
                                    // Carousel instance and finishes every activity above it,
                                    // including this one.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("CAROUSEL_BASE", true);
                                    CardDetail.this.startActivity(intent);
                                }
                            });
                            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                            fragmentManager = CardDetail.this.getSupportFragmentManager();

                            // The builder gets the application context, both singletons and this
                            // activity as listener. Style config, then data config, are loaded
                            // before buildAll lays the card into the two containers and the
                            // toolbar.
                            cardDetailJson = new CardDetailJson(CardDetail.this.getApplicationContext(), RestManager.getInstance(), AnalyticsManager.getInstance(),CardDetail.this);
                            cardDetailJson
                                    .loadStyleConfig(cardStyle)
                                    .loadDataConfig(jsonConfig)
                                    .buildAll(cardId,  loadRelations(cardId), fragmentManager, container, upperContainer, toolbar , withRelations, isCarousel, CardDetail.this);
                        } else {
                            // An empty answer for the requested id returns to an existing Dive
                            // activity, clearing the ones above it, and closes this screen.
                            final Intent intent = new Intent().setClass(getBaseContext(), Dive.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            CardDetail.this.startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onMiniCardError(RestError restError) {

                    }
                };

                // The id list and the relation-flag list each hold one entry, so index 0 of each
                // describes the same card.
                final ArrayList<String> list_cardId = new ArrayList<>();
                list_cardId.add(cardId);

                final ArrayList<String> has_relations = new ArrayList<>();
                has_relations.add(String.valueOf(withRelations));

                RestManager.getInstance().getFrontMiniCard(list_cardId, "true",has_relations, callback);
            }
        }
    }

    /**
     * Maps a card type to its bundled JSON layout resource. A type with no case keeps id -1, which
     * makes the method return null, and onCreate then closes the screen.
     */
    private JSONObject loadCardJson(TypeOfCard type) {
        int id = -1;
        JSONObject jsonConfig = null;
        switch (type) {
            case MOVIE:
                id = R.raw.movie;
                break;
            case SERIE:
                id = R.raw.serie;
                break;
            case CHAPTER:
                id = R.raw.chapter;
                break;
            case PERSON:
                id = R.raw.person;
                break;
            case CHARACTER:
                id = R.raw.character;
                break;
            case VEHICLE:
                id = R.raw.vehicle;
                break;
            case FASHION:
                id = R.raw.fashion;
                break;
            case HOME:
                id = R.raw.home;
                break;
            case TECHONOLOGY:
                id = R.raw.technology;
                break;
            case ART:
                id = R.raw.art;
                break;
            case LOOK:
                id = R.raw.look;
                break;
            case WEAPON:
                id = R.raw.weapon;
                break;
            case LEISURE_SPORT:
                id = R.raw.leisure_sport;
                break;
            case HEALTH_BEAUTY:
                id = R.raw.health_beauty;
                break;
            case FOOD_DRINK:
                id = R.raw.food_drink;
                break;
            case FAUNA_FLORA:
                id = R.raw.fauna_flora;
                break;
            case BUSINESS:
                id = R.raw.business;
                break;
            case LOCATION:
                id = R.raw.location;
                break;
            case HISTORIC:
                id = R.raw.historic;
                break;
            case OST:
                id = R.raw.ost;
                break;
            case SONG:
                id = R.raw.song;
                break;
            case REFERENCE:
                id = R.raw.reference;
                break;
            case TRIVIA:
                id = R.raw.trivia;
                break;
        }

        if (id != -1) {
            try {
                InputStream stream = this.getApplicationContext().getResources().openRawResource(id);
                // The buffer is sized by available() and filled by one read. The bytes are decoded
                // with the platform default charset before being parsed as JSON.
                int size = stream.available();
                byte[] buffer = new byte[size];
                stream.read(buffer);
                String json = new String(buffer);
                jsonConfig = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                jsonConfig = null;
            }
        }

        return jsonConfig;
    }

    /**
     * Collects the card's relations from the shared MovieData dictionaries, keeps only those
     * reached by playback, and converts them to Relation objects through RelationsBuilder. It
     * returns null when there is no carousel, no movie data, or no resulting relation, so buildAll
     * receives null rather than an empty list.
     */
    private ArrayList<Relation> loadRelations(String cardId) {
        ArrayList<Relation> relations = null;
        if (es.sytenex.emdt.dive.wrapper.carousel.Carousel.getInstance()!= null && es.sytenex.emdt.dive.wrapper.carousel.Carousel.getInstance().getMovieData() != null) {
            // reverseHashDict turns the string card id into the integer key of
            // subsceneRelationsDict. The containsKey check below guards the nested lookups when
            // the id is unknown.
            Integer hashKey = MovieData.reverseHashDict.get(cardId);
            ArrayList<RelationsData> sceneRelations = new ArrayList<>();

            es.sytenex.emdt.dive.wrapper.carousel.Carousel.getInstance().getMovieData();
            HashMap<Integer, HashMap<Integer, RelationsData[]>> localRelationsDict = MovieData.subsceneRelationsDict;

            if (localRelationsDict != null && localRelationsDict.size() > 0 && localRelationsDict.containsKey(hashKey)) {

                // The lookup goes by the card's hash key first and sceneNr second. A missing scene
                // or an empty array adds nothing from this source.
                if (localRelationsDict.get(hashKey).get(sceneNr) != null && localRelationsDict.get(hashKey).get(sceneNr).length > 0) {
                    // only relations already reached by the playback offset
                    for (RelationsData r : localRelationsDict.get(hashKey).get(sceneNr)) {
                        // A relation is kept when its offset is not past the playback offset. With
                        // BlackBoard.offset 45, a relation at 30 is kept and one at 60 is skipped.
                        // Kept entries get their key from hashDict by relation id.
                        if (r.getOffset() <= BlackBoard.offset) {
                            r.setKey(MovieData.hashDict.get(r.getId()).getKey());
                            sceneRelations.add(r);
                        }
                    }
                }
            }

            // Relations linked to the card itself pass the same offset filter, but their key is
            // not reset the way scene relations are.
            ArrayList<RelationsData> relationsRaw = MovieData.getRelatedRelations(cardId);

            if (relationsRaw != null && relationsRaw.size() != 0) {
                for (RelationsData r : relationsRaw) {
                    if (r.getOffset() <= BlackBoard.offset)
                        sceneRelations.add(r);
                }
            }

            // Null entries are dropped so the array given to RelationsBuilder holds only real
            // relations.
            removeNullEntries(sceneRelations);

            // A minimal CardData2 carries the card key, scene position and type, so
            // RelationsBuilder has something to attach the relations to. They are then read back
            // from it.
            CardData2 cardData2 = new CardData2();
            cardData2.setCardKey(cardId);
            cardData2.setPosition(sceneNr);
            MiniCard miniCard = new MiniCard();
            miniCard.setType(this.cardType);
            cardData2.setMiniCard(miniCard);

            RelationsBuilder.setRelations(cardData2, sceneRelations.toArray(new RelationsData[sceneRelations.size()]));

            relations = new ArrayList<>();
            // A null or empty relations array from the builder becomes a null return value rather
            // than an empty list.
            if (cardData2.getRelations() != null && cardData2.getRelations().length > 0) {
                Collections.addAll(relations, cardData2.getRelations());
            } else
                relations = null;
        }
        return relations;
    }

    /**
     * Removes elements through the iterator, because removing from the list inside a for-each loop
     * would throw ConcurrentModificationException. A null or empty list is left as is.
     */
    private void removeNullEntries(ArrayList<RelationsData> list) {
        if (list != null && list.size() > 0) {
            Iterator<RelationsData> iterator = list.iterator();

            while (iterator.hasNext()) {
                if (iterator.next() == null) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_appbar_carddetail, menu);

        UiUtils.tintMenu(menu, UiUtils.getColor(getApplicationContext(), R.color.emdt_beige));

        // The two items are stored for the back-stack listener and the like callbacks. They stay
        // null until the menu has been created.
        likeMenuItem = menu.findItem(R.id.appbar_carddetail_like);
        emptyMenuItem = menu.findItem(R.id.empty);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow hides the upper container and then calls the base class's
                // onBackPressed directly. This skips this class's override and its layout reset,
                // leaving the back-stack listener to restore the toolbar state.
                if (upperContainer.getVisibility() == View.VISIBLE)
                    upperContainer.setVisibility(View.GONE);
                super.onBackPressed();
                r = true;
                break;
            case R.id.appbar_carddetail_like:
                // The request goes out based on the current state, and the new state arrives in
                // onsetLike. Tapping twice before the answer sends the same request twice.
                if (!liked) {
                    RestManager.getInstance().setLike(cardId, CardDetail.this);
                    Crashlytics.log(Log.ERROR, "RestManager like: ", cardId);
                } else {
                    RestManager.getInstance().deleteLike(cardId,CardDetail.this);
                    Crashlytics.log(Log.ERROR, "RestManager unlike: ", cardId);
                }
                r = true;
                break;
            case R.id.settings_feedback_menu_general:
                showSettingsFeedback(1, cardId, isCarousel? BlackBoard.movieId :null, isCarousel ? (double) BlackBoard.getInstance().getOffset() : -1 );
                r = true;
                break;
            case R.id.settings_feedback_menu_copyright:
                showSettingsFeedback(2, cardId, isCarousel? BlackBoard.movieId :null, isCarousel ? (double) BlackBoard.getInstance().getOffset() : -1 );
                r = true;
                break;
            default:
                r = super.onOptionsItemSelected(item);
        }

        return r;
    }

    /**
     * Runs on every back-stack change. It hides the keyboard, sets toolbar transparency and the
     * container rules by depth, shows the like items only on the card's own level, and closes the
     * activity when the stack empties.
     */
    private FragmentManager.OnBackStackChangedListener createBackStackListener() {
        return new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                UiUtils.hideKeyboard(activity.getCurrentFocus(), activity);
                int stackCount = CardDetail.this.getSupportFragmentManager().getBackStackEntryCount();
                // Only non-carousel movie, series and chapter cards get the overlay toolbar, and
                // only at depth one. At depth 1 the toolbar is translucent; after opening feedback
                // the depth becomes 2 and the toolbar turns opaque with both containers below the
                // app bar.
                if (!isCarousel && cardType != null && (cardType.equals(TypeOfCard.MOVIE.getName()) || cardType.equals(TypeOfCard.SERIE.getName()) || cardType.equals(TypeOfCard.CHAPTER.getName()))) {
                    if(stackCount > 1) {
                        if (toolbar != null)
                            toolbar.setBackgroundColor(UiUtils.getColor(getBaseContext(), R.color.black_menu_carddetail));

                        containerParams.addRule(RelativeLayout.BELOW, R.id.carddetail_appbar);
                        upperContainerParams.addRule(RelativeLayout.BELOW, R.id.carddetail_appbar);
                    } else {
                        if (toolbar != null)
                            toolbar.setBackgroundColor(UiUtils.getColor(getBaseContext(), R.color.black_menu_carddetail_trans));

                        containerParams.removeRule(RelativeLayout.BELOW);
                        upperContainerParams.removeRule(RelativeLayout.BELOW);

                    }
                }

                // Depth one counts as the card itself, so the like and empty items show there and
                // are hidden inside any deeper fragment. Both items must already exist, which
                // requires onCreateOptionsMenu to have run.
                if(stackCount == 1) {
                    likeMenuItem.setVisible(true);
                    emptyMenuItem.setVisible(true);

                    final ActionBar actionBar = CardDetail.this.getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setTitle("");
                    }
                } else {
                    likeMenuItem.setVisible(false);
                    emptyMenuItem.setVisible(false);
                }

                // Popping the last entry leaves the activity with nothing to show, so it returns
                // result 117 with the collected likes and finishes.
                if(stackCount < 1) {
                    final Intent intent = new Intent();
                    intent.putExtra("LIKES_CARD_IDS", likesCardIds);
                    setResult(117, intent);
                    CardDetail.this.finish();
                }
            }
        };
    }

     @Override
     public void onStart() {
             super.onStart();
         // The isRegistered checks keep a restart from registering the activity twice on either
         // bus.
         if (!(FrontEventBusManager.getInstance().isRegistered(this))) {
                 FrontEventBusManager.getInstance().register(this);
             }
         if (!(RestEventBusManager.getInstance().isRegistered(this))) {
                 RestEventBusManager.getInstance().register(this);
             }
     }

     @Override
     public void onResume() {
         super.onResume();
             // A screen event is sent on every resume, including returns from child screens. The
             // time-spent field holds the current wall-clock time in milliseconds.
             final HashMap<String, Object> eventProperties = new HashMap<String, Object>();
             eventProperties.put(AnalyticsKeys.NAME, "card_detail");
             eventProperties.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
             eventProperties.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
             eventProperties.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
         AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN, eventProperties);
     }

     @Override
     public void onStop() {
             super.onStop();
         // Unregistering on stop means events posted while another screen is in front are not
         // handled here. LikeCard events from child screens reach likesCardIds through
         // onActivityResult instead.
         FrontEventBusManager.getInstance().unregister(this);
         RestEventBusManager.getInstance().unregister(this);
     }

     public void onEventMainThread(CloseSession event) {
             // Logging out deletes the device registration for the stored FCM token and clears
             // shared preferences. It then restarts at Splash without animation and closes this
             // screen.
             if (event.getId() != null && RestEventBusIds.CLOSE_SESSION.getName().equals(event.getId())) {
                 final Context context = getApplicationContext();
                 RestManager.getInstance().deleteDevice(Utils.getStoredFCMToken(context), null);
                 Crashlytics.log(Log.ERROR, "RestManager closeSesion: ", "deleteDevice");
                 Utils.clearSharedPreferences(this.getBaseContext());

                 final Intent intent = new Intent().setClass(activity, Splash.class);
                 intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                     startActivity(intent);
                     finish();

             }
     }

     public void onEventMainThread(OpenCard event) {
             // The card id, type and event id must all be non-null. The event id selects one of
             // three targets, and any other id is ignored.
             if (event.getCardId() != null && event.getType() != null && event.getid() != null) {
                 if (FrontEventBusIds.OPEN_SYCHRO.getName().equals(event.getid())) {
                     // Audio sync goes through PreCarouselActivity with the synchro_audio
                     // fragment. Movie data is passed in a bundle merged into the extras, and it
                     // is started for result so that likes come back through onActivityResult.
                     final Intent intent = new Intent().setClass(activity, PreCarouselActivity.class);
                     final Bundle bundle = new Bundle();
                     intent.putExtra("PRE_CAROUSEL_FRAGMENT", PreCarouselActivity.FragmentType.synchro_audio.name());
                     bundle.putString("movie_id", event.getCardId());
                     bundle.putString("movie_img", event.getImage());
                     bundle.putString("movie_name", event.getTitle());
                     bundle.putBoolean("is_movie", event.isMovie());
                     intent.putExtra("previous_screen", "detail");
                     intent.putExtras(bundle);
                     startActivityForResult(intent, 0);
                 } else if (FrontEventBusIds.OPEN_SYCHRO_TDT.getName().equals(event.getid())) {
                     // TV sync reuses an existing PreCarouselActivity through REORDER_TO_FRONT.
                     // Time and time ratio are -1f, and the channel data comes from the event.
                     final Intent intent = new Intent().setClass(activity, PreCarouselActivity.class);
                     intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                     final Bundle bundle = new Bundle();
                     bundle.putString("movie_id", event.getCardId());
                     intent.putExtra("PRE_CAROUSEL_FRAGMENT", PreCarouselActivity.FragmentType.tune_channel.name());
                     intent.putExtra("carousel_fragment", Carousel.SyncState.carousel);
                     intent.putExtra("carousel_time", -1f);
                     intent.putExtra("carousel_timeratio", -1f);

                     intent.putExtra("movie_name", event.getTitle());
                     intent.putExtra("movie_img", event.getImage());
                     intent.putExtra("is_movie", event.isMovie());
                     intent.putExtra("is_tdt", true);
                     intent.putExtra("channel_id", event.getChannelId());
                     intent.putExtra("channel_name", event.getChannelName());

                     intent.putExtra("previous_screen", "detail");

                     intent.putExtras(bundle);
                     startActivityForResult(intent, 0);
                 }else if (FrontEventBusIds.OPEN_CARD.getName().equals(event.getid())) {
                     // A nested card opens a new CardDetail for result. It inherits withRelations,
                     // carousel mode and style but gets no detail JSON, so its layout comes from
                     // the raw resource for its type.
                     final Intent intent = new Intent(CardDetail.this,CardDetail.class);
                     final Bundle bundle = new Bundle();
                     bundle.putString("CARD_ID",event.getCardId());
                     bundle.putString("CARD_TYPE", event.getType());
                     bundle.putBoolean("is_movie", event.isMovie());
                     bundle.putBoolean("CARD_WITH_RELATIONS", withRelations);
                     bundle.putBoolean("is_carousel", isCarousel);

                     if(cardStyle!=null)
                         bundle.putString("CARD_STYLE", cardStyle.toString());

                     intent.putExtras(bundle);
                     startActivityForResult(intent, 0);
                 }
             }
     }

     public void onEventMainThread(OpenWeb event) {
             // Does nothing when offline. openInChrome selects an external ACTION_VIEW intent;
             // otherwise the in-app WebViewActivity opens with a slide-up animation.
             if (event.getId() != null && event.getUrl() != null && RestManager.getInstance().isNetworkOnline()) {
                 final boolean inChrome = event.openInChrome();
                 if (!inChrome) {
                     final Intent intent = new Intent(this.getBaseContext(), WebViewActivity.class);

                     intent.putExtra("URL", event.getUrl());
                     startActivity(intent);
                     overridePendingTransition(R.anim.enter_from_bottom, 0);
                 } else {
                     final Uri webpage = Uri.parse(event.getUrl());
                     final Intent intent = new Intent(Intent.ACTION_VIEW, webpage);

                     startActivity(intent);
                 }
             }
     }

     public void onEventMainThread(OpenChapterMenu event) {
             if (event.getid() != null && event.getCardId() != null && RestManager.getInstance().isNetworkOnline()) {
                 // The menu fragment is given this activity's cardId rather than the event's card
                 // id, together with hasMerchan. It replaces the main container and is pushed on
                 // the back stack, which hides the like items.
                 final CardDetailMenuFragment cardDetailMenuFragment = CardDetailMenuFragment.newInstance();

                 final Bundle args = new Bundle();
                 args.putString("CARD_ID", cardId);
                 args.putBoolean( "has_merchan", hasMerchan);
                 cardDetailMenuFragment.setArguments(args);

                 getSupportFragmentManager()
                         .beginTransaction()
                         .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                         .replace(R.id.carddetail_container, cardDetailMenuFragment, Dive.FragmentTag.CARDDETAIL_MENU.name())
                         .addToBackStack(Dive.FragmentTag.CARDDETAIL_MENU.name())
                         .commit();
             }
     }

    public void onEventMainThread(GoToHome event) {
            if (event.getId() != null && RestManager.getInstance().isNetworkOnline()) {
                // Returns to an existing Dive activity, finishing those above it, and only when
                // the network is online.
                final Intent intent = new Intent(getApplicationContext(), Dive.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("CAROUSEL_BASE", true);

                startActivity(intent);
            }
    }

    public void onEventMainThread(ToggleToolbar event) {
            if (event.getid() != null && getSupportActionBar() != null) {
                // Shows or hides the whole support action bar on request of the built card. The
                // back-stack listener does not undo this.
                if (event.getShowToolbar()) {
                    getSupportActionBar().show();
                } else {
                    getSupportActionBar().hide();
                }
            }
    }

    private void showSettingsFeedback(int feedbackType, String cardKey, String movieID, double offset) {
        // The same slide animations are used for entering, exiting and popping, so the feedback
        // panel also slides out downward on back.
        final FeedbackFragment feedbackFragment = FeedbackFragment.newInstance(feedbackType, cardKey, movieID, offset);

        getSupportFragmentManager()
            .beginTransaction()
            .setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_bottom, R.anim.enter_from_bottom, R.anim.exit_to_bottom)
            .replace(R.id.carddetail_container, feedbackFragment, Dive.FragmentTag.SETTINGS_FEEDBACK.name())
            .addToBackStack(Dive.FragmentTag.SETTINGS_FEEDBACK.name())
            .commit();
    }

     @Override
     public void onBackPressed() {
         // The upper container is hidden first, and both containers are reset to the opaque
         // below-toolbar layout.
         if (upperContainer != null && upperContainer.getVisibility() == View.VISIBLE)
             upperContainer.setVisibility(View.GONE);

         if (toolbar != null)
             toolbar.setBackgroundColor(UiUtils.getColor(getBaseContext(), R.color.black_menu_carddetail));
         // The upper container's params are cast without a null check. This relies on the two
         // containers having been assigned together in the mini card callback.
         if (container != null && container.getLayoutParams() != null){
                         RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) container.getLayoutParams();
                         pa.addRule(RelativeLayout.BELOW, R.id.carddetail_appbar);
                         RelativeLayout.LayoutParams upperParams = (RelativeLayout.LayoutParams) upperContainer.getLayoutParams();
                         upperParams.addRule(RelativeLayout.BELOW, R.id.carddetail_appbar);

                         // Unlike onCreate and the back-stack listener, this check reapplies the
                         // overlay for MOVIE and CHAPTER only and ignores carousel mode. The
                         // back-stack listener runs after the pop and sets the final state for the
                         // new depth.
                         if (cardType != null && (cardType.equals(TypeOfCard.MOVIE.getName()) || cardType.equals(TypeOfCard.CHAPTER.getName()))) {
                                 if (toolbar != null)
                                         toolbar.setBackgroundColor(UiUtils.getColor(getBaseContext(), R.color.black_menu_carddetail_trans));

                                 pa.removeRule(RelativeLayout.BELOW);
                                 upperParams.removeRule(RelativeLayout.BELOW);
                             }
             }

         // The base class then pops the top fragment or closes the activity. The listener's finish
         // check covers the case where the stack becomes empty.
         super.onBackPressed();
     }

     @Override
     public void onLikesReceived(MiniCard[] miniCards, String type) {

     }

     @Override
     public void onLikesError(RestError restError) {

     }

    @Override
    public void onsetLike(boolean like) {
        // Called with the server's result after setLike or deleteLike. It stores the state, sends
        // a LIKE analytics event, and broadcasts the change.
        liked = like;

         final HashMap<String, Object> eventProperties = new HashMap<>();
             eventProperties.put(AnalyticsKeys.CARD_ID, cardId);
             eventProperties.put(AnalyticsKeys.LIKED, like);
             eventProperties.put("movie_id", isCarousel ? BlackBoard.movieId :AnalyticsKeys.NULL_FIELD);
        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.LIKE, eventProperties);

        // This activity receives its own LikeCard while registered, so the shown card is also
        // recorded in likesCardIds and reaches the caller.
        FrontEventBusManager.getInstance().post(new LikeCard(FrontEventBusIds.LIKE_CARD.getName(), cardId, liked));

    // setIcon replaces the drawable, so the menu is tinted beige again. Without the menu only the
    // state and the builder are updated.
    if(likeMenuItem!= null){
        if (liked)
            likeMenuItem.setIcon(R.drawable.ic_favorite_white_24dp);
        else
            likeMenuItem.setIcon(R.drawable.ic_favorite_border_white_24dp);
        if(toolbar != null)
            UiUtils.tintMenu(toolbar.getMenu(), UiUtils.getColor(getApplicationContext(), R.color.emdt_beige));

    }

        // The builder is told the new state so that like controls inside the card stay consistent
        // with the toolbar icon.
        cardDetailJson.setIsCardLiked(like);

    }

     @Override
     public void onSetLikeError(RestError restError) {

     }

    @Override
    public void setCardParams(boolean like) {
        // The builder calls this with the initial like state. It updates the toolbar icon only,
        // with no analytics, no event and no server call.
        this.liked = like;

        if(likeMenuItem!= null){
            if (this.liked)
                likeMenuItem.setIcon(R.drawable.ic_favorite_white_24dp);
            else
                likeMenuItem.setIcon(R.drawable.ic_favorite_border_white_24dp);
            if(toolbar != null)
                UiUtils.tintMenu(toolbar.getMenu(), UiUtils.getColor(getApplicationContext(), R.color.emdt_beige));

        }
    }

    public void onEventMainThread(LikeCard event) {
        if(event.getId() != null)
            if(event.getCardId() != null){
                // Later events for the same card overwrite earlier ones, so the map holds only the
                // last state per card.
                this.likesCardIds.put(event.getCardId(), event.isLiked());
            }
    }

    public void onEventMainThread(OpenDiveStore event) {
        if(event!= null && event.getId() != null) {
            if (event.getCardId() != null && event.getCardId().length() > 0) {
                // The getPackageInfo lookup for a fixed package name is used only as an installed
                // check. If it succeeds, a deep link carrying the card id is opened.
                PackageManager pm = getPackageManager();
                try {
                    pm.getPackageInfo("com.touchvie.dive", PackageManager.GET_META_DATA);
                    String uri = "app://card.example?card_id="+event.getCardId();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    //Si la app no esta instalada
                    if(OpenDiveStore.TYPE_HEADER.equals(event.getType()))
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/install?c=generic")));
                    else if(OpenDiveStore.TYPE_AVAILABLE_IN_DIVE.equals(event.getType()))
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/install?c=get_it")));
                }
            } else {
                // Without a card id, the install link is chosen by event type alone. Types other
                // than TYPE_HEADER and TYPE_AVAILABLE_IN_DIVE open nothing.
                if(OpenDiveStore.TYPE_HEADER.equals(event.getType()))
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/install?c=generic")));
                else if(OpenDiveStore.TYPE_AVAILABLE_IN_DIVE.equals(event.getType()))
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/install?c=get_it")));

            }
        }
    }


     @Override
     public void onDestroy() {
             super.onDestroy();

         // The likes map is set as the result once more while the activity is destroyed, with the
         // same code 117 used on every exit path.
         final Intent intent = new Intent();

             intent.putExtra("LIKES_CARD_IDS", likesCardIds);
             setResult(117, intent);
}



     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent intent) {
     // If either singleton is gone on return, this screen closes as well instead of merging
     // results.
     if(RestManager.checkInstance() == null || SocketIO.getInstance()== null){
         this.finish();
     } else {
         super.onActivityResult(requestCode, resultCode, intent);

         // Only results with code 117 are merged. A returned entry overwrites the local one for
         // the same id: if this map holds A=false and the child returns A=true, A becomes true.
         if (resultCode == 117) {
             if(intent!= null) {
                 Bundle bundle = intent.getExtras();

                 if (bundle != null) {
                     final HashMap<String, Boolean> results = (HashMap<String, Boolean>) bundle.getSerializable("LIKES_CARD_IDS");
                     if (results != null && results.size() != 0) {
                         for (String cardId : results.keySet()) {
                             this.likesCardIds.put(cardId, results.get(cardId));
                         }
                     }
                 }
             }
         }
     }
     }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCategorySelected(String menu, CarouselMenuCategory category) {
        // Opens the chosen carousel category for this card in the main container and pushes it on
        // the back stack, so back returns to the card.
        final CarouselCategoryFragment carouselCategoryFragment = CarouselCategoryFragment.newInstance();

        final Bundle args = new Bundle();
        args.putString("CARD_ID", cardId);
        args.putString("OPTION_MENU", menu);
        args.putSerializable("CATEGORY_MENU_CAROUSEL", category);
        carouselCategoryFragment.setArguments(args);

        getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.carddetail_container, carouselCategoryFragment, Dive.FragmentTag.OTHER_CATEGORY.name())
                .addToBackStack(Dive.FragmentTag.OTHER_CATEGORY.name())
                .commit();
    }

    public void onEventMainThread(OpenTravelShop event) {
        // Requires an id, either card data or a card, and an online network. Only
        // OPEN_WEARSHOP_FRAGMENT is handled.
        if(event.getId() != null && (event.getCardData()!= null || event.getCard()!= null) && RestManager.getInstance().isNetworkOnline())
            if(FrontEventBusIds.OPEN_WEARSHOP_FRAGMENT.getName().equals(event.getId())) {
                // The shop fragment comes from CardDetailShopHolder. A null result opens nothing,
                // and its existing arguments are extended with the card and the RestManager
                // instance as a Parcelable.
                final CardDetailFullFashionShopView shopView = CardDetailShopHolder.getWearShopViewFragment(event.getCard());
                if (shopView != null) {
                    final Bundle args = shopView.getArguments();
                    args.putSerializable("CARD_DETAIL", event.getCard());
                    args.putParcelable("REST_INTERFACE", RestManager.getInstance());
                    shopView.setArguments(args);

                    getSupportFragmentManager()
                            .beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.carddetail_container, shopView, Dive.FragmentTag.FULL_SHOP.name())
                            .addToBackStack(Dive.FragmentTag.FULL_SHOP.name())
                            .commit();
                }
            }
    }

}
