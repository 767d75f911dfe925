/*
 * Hosts the full-screen carousel that runs alongside a movie or chapter, either synced to live TV
 * (the TDT mode) or in the timed mode. onCreate reads the launch extras, asks RestManager for the
 * front card and puts the carousel fragment at the base of the back stack. When the fragment calls
 * setCarouselCardListener, a single Wrapper is built from those extras. Fragment and event-bus
 * callbacks then stack menus, shops, feedback and sync screens above that base entry. The
 * back-stack listener and the flags menuOpen, inMovieMode, playingMovie and feedbackOpen decide
 * what the bottom bar, timeline and back key do. Menu data requests go as Handler messages to a
 * handler that the wrapper registers first.
 */
package es.sytenex.emdt.dive.ui.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.TypeOfCard;
import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.backend.carddetail.containers.Catalog;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.callbacks.CarouselActionListener;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.socket.SocketIO;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.CardCallback;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_front.data.MenuRequest;
import es.sytenex.emdt.dive.touchvie_front.data.SceneNavigation;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FeedbackCard;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenDiveStore;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenTravelShop;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenWeb;
import es.sytenex.emdt.dive.touchvie_front.eventbus.Share;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.CastLocationList;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.FullDecoShopView;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.FullFashionShopView;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.FullTravelShopView;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.ShopView;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselFragmentListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselMenuListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.CastHolder;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.ShopHolder;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CarouselMenuCategory;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;
import es.sytenex.emdt.dive.ui.fragments.children.CarouselCategoryFragment2;
import es.sytenex.emdt.dive.ui.fragments.children.CarouselEndChapterFragment;
import es.sytenex.emdt.dive.ui.fragments.children.CarouselExitFragment;
import es.sytenex.emdt.dive.ui.fragments.children.CarouselMenuFragment;
import es.sytenex.emdt.dive.ui.fragments.children.CarouselMovieEndFragment;
import es.sytenex.emdt.dive.ui.fragments.children.CategoryMenuFragment;
import es.sytenex.emdt.dive.ui.fragments.children.FeedbackContainer;
import es.sytenex.emdt.dive.ui.fragments.children.FeedbackFragment;
import es.sytenex.emdt.dive.ui.fragments.children.MusicMenuFragment;
import es.sytenex.emdt.dive.ui.fragments.children.OptionCarouselFragment;
import es.sytenex.emdt.dive.ui.fragments.children.SynchroTdtFragment;
import es.sytenex.emdt.dive.ui.fragments.children.SynchroWaitingFragment;
import es.sytenex.emdt.dive.ui.utils.UiUtils;
import es.sytenex.emdt.dive.wrapper.Wrapper;
import es.sytenex.emdt.dive.wrapper.carousel.BlackBoard;
import es.sytenex.emdt.dive.wrapper.carousel.CarouselTV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Activity to manage Carousel flow..
 */
public class Carousel extends AppCompatActivity implements Handler.Callback,
        CarouselActionListener, CardCallback, CarouselFragmentListener, CarouselMenuListener {

    /**
     * Handler to send any message to the parent class if necessary.
     */
    private Handler handler = null;

    /**
     * Wrapper instance to initiate the Carousel.
     */
    private Wrapper wrapper = null;

    /**
     * Handler to receive instructions from the carousel fragment to update some
     * UI elements in this activity.
     */
    private Handler messageHandler = null;

    /**
     * Current carousel fragment instance to manage the carousel.
     */
    private es.sytenex.emdt.dive.touchvie_front.ui.fragments.Carousel carouselFragment = null;

    /**
     * True if there is an attempt to create the Carousel Wrapper.
     */
    private boolean wrapperPending = true;

    /**
     * Support Fragment Manager.
     */
    private FragmentManager fragmentManager = null;

    /**
     * True when the user tap the option to start the movie playback.
     */
    private boolean playingMovie = false;

    /**
     * True if the play analytics has been already sent.
     */
    private boolean analyticsSent = false;

    /**
     * True when the movie in Play Mode action has been taken.
     */
    private boolean inMovieMode = false;

    /**
     * Movie Id number.
     */
    private String movieId;

    /**
     * Channel Id number.
     */
    private String channelId;


    /**
     * Movie or Chapter name.
     */
    private String movieName;

    /**
     * Movie image required for transition image.
     */
    private String movieImg;

    /**
     * True when show TDT synchronisation steps.
     */
    private boolean isTdt;

    /**
     * True when this is a movie to provide the correct share text on menu.
     */
    private boolean isMovie;

    /**
     * True when the bottom menu is already open.
     */
    private boolean menuOpen = false;

    /**
     * Reference to the this activity instance.
     */
    private Carousel activity;

    /**
     * TextView to manage previous scene function.
     */
    private TextView previousSceneText;

    /**
     * TextView to manage next scene function.
     */
    private TextView nextSceneText;

    /**
     * TextView that show the time user position on the scene.
     */
    private TextView timeText;

    /**
     * FrameLayout with gradient that simulate progress the scene.
     */
    private FrameLayout timelineUserLayout;

    /**
     * FrameLayout with gradient that simulate progress the carousel.
     */
    private FrameLayout timelineCurrentLayout;

    /**
     *  ImageView to show the button to quit the carousel.
     */
    private ImageView closeButton;

    /**
     *  Button for the back to scene, or to toggle the carousel menu,
     *  the text depends on the state.
     */
    private Button bottomButton;

    /**
     *  Button for the back to current position on the scene.
     */
    private Button backToSceneButton;

    /**
     * If the state is synchro or carousel to give different style to
     * timeline.
     */
    private FrameLayout gradientLayout;

    /**
     * Time in seconds to be stayed for a scene.
     */
    private float carouselTime;

    /**
     * Ratio between a movie lenght and the carousel length.
     */
    private float carouselTimeRatio;

    /**
     * True when a new intent asked to resume the movie playback.
     */
    private boolean pendingPlayMovie = false;

    /**
     * Scale between the length of the movie and the screen width, used to
     * scale the timeline gradient with the screen width.
     * If not exist yet this value is zero to avoid wrong calculations
     */
    private float timelineScale = 0;

    /**
     * Set through setFeedbackIsOpen; onBackPressed, the back-stack listener and the FeedbackCard
     * handler all read it. It lets a back press on the first feedback step return to the movie,
     * and it stops a second feedback container from stacking.
     */
    private boolean feedbackOpen = false;

    /**
     * Last isTimeInScene value passed to updateTimeLineUser. updateCarouselButtons passes it back
     * in, so redrawing the user timeline keeps the same time-label visibility.
     */
    private boolean timelineUserActive = false;

    /**
     * Front card for movieId, filled only by onCardDataReceived after the request made in
     * onCreate. While it is null, the bottom button, full cast, shop and movie analytics do
     * nothing.
     */
    private es.sytenex.emdt.dive.backend.carddetail.CardDetail cardDetail = null;

    /**
     * Copied from the "previous_screen" launch extra and sent as the FROM analytics value.
     */
    private String previousScreen;

    /**
     * showOption stores the chosen constant's name() under "OPTION_MENU", so renaming a constant
     * changes the string the option fragment receives.
     */
    public enum OptionMenu {
        film,
        cast,
        fashion,
        music,
        places,
        cars,
        funfacts,
        merchandise,
        other
    }

    /**
     * Plain constants with no behaviour attached in this class.
     */
    public enum SyncState {
        empty,
        synchro,
        carousel,
        synchro_tdt,
        synchro_error,
        trailer
    }
    /**
     * GoogleApiClient for App Indexing.
     */
    private GoogleApiClient apiClient;


    /**
     * Activity lifecycle method to manage Carousel Activity.
     * @param savedInstanceState if the activity is being re-initialized after
     *                           previously being shut down then this Bundle
     *                           contains the data it most recently
     *                           supplied in onSaveInstanceState(Bundle).
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Both singletons must already exist, because the card request, the fragment and the
        // wrapper are all built from them. Without them the activity closes straight away.
        if (RestManager.checkInstance() != null
                && SocketIO.getInstance() != null) {

            // The full setup runs only on this path. The else branch still calls super.onCreate,
            // which the platform requires before finish.
            super.onCreate(savedInstanceState);

            // Kept so anonymous listeners and dialog builders can reach the activity without
            // Carousel.this.
            activity = this;

            // A window feature must be requested before setContentView, or the platform throws.
            // That is why the no-title and fullscreen flags come first.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.activity_carousel);

            // Reset so the first setCarouselCardListener call builds the wrapper and later calls
            // are ignored.
            wrapperPending = true;

            // Keeps the screen awake while the carousel follows the movie without touch input.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Set handler
            handler = new Handler(this);
            // Registered here and again in onResume only if this is still null, so the listener is
            // attached once per instance.
            fragmentManager = getSupportFragmentManager();
            // The listener restyles the bottom bar on every push or pop. It depends on the base
            // entry "CAROUSEL_BASE" added below being at level 1.
            getSupportFragmentManager()
                    .addOnBackStackChangedListener(createBackStackListener());


            // Retrieve extra data from intent
            Bundle extras = getIntent().getExtras();

            // Loaded once and reused for every text widget set up below.
            Typeface tipographyLatoRegular =
                    UiUtils.getTypeface(getBaseContext(), UiUtils.FontType.LATO_REGULAR);

            // Each getter returns 0, false or null for a missing key. A missing time or ratio
            // therefore leads to the default timing chosen in setCarouselCardListener.
            if (extras != null) {
                carouselTime = extras.getFloat("carousel_time");
                carouselTimeRatio = extras.getFloat("carousel_timeratio");
                movieId = extras.getString("movie_id");
                isTdt = extras.getBoolean("is_tdt");
                isMovie = extras.getBoolean("is_movie");
                channelId = extras.getString("channel_id");
                movieName = extras.getString("movie_name");
                movieImg = extras.getString("movie_img");
                previousScreen = extras.getString("previous_screen");
            }

            // In the timed mode the movie counts as playing from the start. In TDT mode it stays
            // false until setPlayingMovie(true), and onCallPlayingMovie does nothing until then.
            if (!isTdt) {
                playingMovie = true;
            }

            // Asynchronous: the result comes back through onCardDataReceived, which fills
            // cardDetail. Everything that needs the card checks it for null.
            RestManager.getInstance().getFrontCard(movieId, activity, true);

            gradientLayout = (FrameLayout) findViewById(R.id.carousel_gradient);

            // The fully qualified name is needed because this activity is also called Carousel.
            carouselFragment = es.sytenex.emdt.dive.touchvie_front.ui.fragments.Carousel.newInstance(movieId,
                    channelId, RestManager.getInstance(), AnalyticsManager.getInstance(), isTdt);

            // The entry named "CAROUSEL_BASE" is the bottom of the stack.
            // popBackStackImmediate("CAROUSEL_BASE", 0) elsewhere removes everything above it but
            // keeps it. A stack count of 1 means the plain carousel is showing.
            fragmentManager.beginTransaction()
                    .replace(R.id.carousel,
                            carouselFragment)
                    .addToBackStack("CAROUSEL_BASE")
                    .commit();

            // The arrows ask the fragment to move, then restyle themselves from the
            // SceneNavigation it returns.
            previousSceneText = (TextView) findViewById(R.id.txtv_previous_scene);
            previousSceneText.setTypeface(tipographyLatoRegular);
            previousSceneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guarded because the click could arrive after the fragment reference is gone.
                    if (carouselFragment != null) {
                        updateCarouselButtons(carouselFragment.goToPreviousScene());
                    }
                }
            });

            // This button is shared by two features. updateCarouselButtons uses it for "back to
            // current time" and updateCarouselMsgBar for the new-card notice. Whichever runs last
            // owns its text and click listener.
            backToSceneButton = (Button) findViewById(R.id.carousel_back_to_scene_btn);
            backToSceneButton.setTypeface(tipographyLatoRegular);

            // By default hidden
            backToSceneButton.setVisibility(View.GONE);

            nextSceneText = (TextView) findViewById(R.id.txtv_next_scene);
            nextSceneText.setTypeface(tipographyLatoRegular);
            nextSceneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (carouselFragment != null) {
                        updateCarouselButtons(carouselFragment.goToNextScene());
                    }
                }
            });

            timeText = (TextView) findViewById(R.id.txtv_time);
            timeText.setTypeface(tipographyLatoRegular);

            // Cleared so a fresh activity starts outside the waiting/TDT sync screens.
            // onBackPressed closes the whole carousel only while this is true.
            inMovieMode = false;

            timelineUserLayout = (FrameLayout)
                    findViewById(R.id.carousel_timeline_user);
            timelineCurrentLayout = (FrameLayout)
                    findViewById(R.id.carousel_timeline_current);

            // The close icon asks for confirmation through the exit fragment instead of finishing
            // directly.
            closeButton = (ImageView) findViewById(R.id.carousel_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCallExitCarousel();
                }
            });

            // A tap toggles the menu. Passing menuOpen with forceChange true makes
            // setBottomBtnState open the menu when it is closed and return to the carousel when it
            // is open.
            bottomButton = (Button) findViewById(R.id.carousel_bottom_btn);
            bottomButton.setTypeface(tipographyLatoRegular);

            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu fragment reads the card's products, so nothing happens until the
                    // card has arrived.
                    if (cardDetail != null) {
                        setBottomBtnState(menuOpen, true, cardDetail);
                    }
                }
            });


            // App Indexing
            apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();


        } else {
            // Passing null skips restoring any saved fragments, so none are reattached before the
            // activity finishes.
            super.onCreate(null);

            finish();
        }
    }


    /**
     * Intentionally does not save any state.
     * @param outState New bundle to save in the activity instance.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {

    }


    /**
     * Handle onNewIntent() to resume the movie playback when the new intent
     * asks for the carousel base.
     * @param intent The new intent that was started for the activity.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        // Reads the new intent directly, because getIntent() still returns the launching one.
        Bundle extras = intent.getExtras();

        // The flag is only recorded here. onResume, which follows onNewIntent, calls
        // onCallPlayingMovie once the fragments can be changed.
        if (extras != null && extras.getBoolean("CAROUSEL_BASE", false)) {
            pendingPlayMovie = true;
        }

        // Marking the flag before super keeps the order plain; super does not read it.
        super.onNewIntent(intent);
    }


    /**
     * Activity lifecycle method to manage Carousel Activity.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Only true when onCreate took the finish path. The manager and back-stack listener are
        // then attached here instead.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
            getSupportFragmentManager()
                    .addOnBackStackChangedListener(createBackStackListener());
        }

        // Null until setCarouselCardListener runs, which the carousel fragment triggers after this
        // first resume. That method calls wrapper.onResume itself for that first time.
        if (wrapper != null) {
            wrapper.onResume();
        }

        // Cleared before the call so a later resume does not replay it.
        if (pendingPlayMovie) {
            pendingPlayMovie = false;
            onCallPlayingMovie();
        }
    }


    /**
     * Activity lifecycle method to manage Carousel Activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reset so no late setCarouselCardListener call is skipped by a stale false value.
        wrapperPending = true;

        if (wrapper != null) {
            wrapper.onDestroy();
        }

        // Only the TDT mode joins a socket channel, so only it disconnects.
        if (isTdt && SocketIO.getInstance() != null) {
            SocketIO.getInstance().disconnectFromChannel();
        }

        if (carouselFragment != null) {
            carouselFragment.destroyCarousel();
        }

    }


    /**
     * Handler messages to parent activity.
     * @param msg Message send by parent
     * @return Return always false
     */
    @Override
    public boolean handleMessage(final Message msg) {
        // Messages come through the handler built in onCreate, which is passed to the Wrapper.
        switch (msg.what) {
            // Registers the handler that receives the menu requests.
            case 116:
                // Stores the handler sent in msg.obj. The open*Menu methods send what 122 to it
                // and checkAvailability sends what 126. Those calls need this message to have
                // arrived first.
                messageHandler = (Handler) msg.obj;
                break;
            default:
                break;
        }

        // Returning false lets the Handler's own handleMessage run after this callback, as
        // Handler.Callback defines.
        return false;
    }


    /**
     * Back Pressed.
     */
    @Override
    public void onBackPressed() {
        // Every branch below reads the top entry, so the stack is expected to hold at least the
        // base entry.
        int fragments = getSupportFragmentManager().getBackStackEntryCount();

        // Ignored while finishing, so a press during shutdown changes no fragments.
        if (!isFinishing()) {
            int position = fragments - 1;
            String lastFragmentTag = fragmentManager.getBackStackEntryAt(position).getName();


            // At the base entry, back opens the exit confirmation instead of popping the carousel
            // fragment.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                onCallExitCarousel();
            } else if (inMovieMode) {
                wrapper.onDestroy();

                // Reset all objects linked with the carousel.
                onDestroyAndCloseCarousel();
            } else if ("FEEDBACK_STEP_ONE".equals(lastFragmentTag)
                    && feedbackOpen) {
                // Complete with feedback actions.
                onCallPlayingMovie();
            } else {
                // Any other entry is popped one level. The back-stack listener then restyles the
                // bar.
                super.onBackPressed();
            }
        }
    }


    /**
     * Builds the App Indexing action for this screen.
     */
    private Action buildIndexAction() {
        // Builds the App Indexing view action that onStart reports and onStop ends. Both calls
        // build it the same way so the start and end describe the same page.
        Thing object = new Thing.Builder()
                .setName("Carousel Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();

        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }

    /**
     * ============================================================
     * Implementations for CardCallback
     * ============================================================
     */


    @Override
    public void onCardDataReceived(final es.sytenex.emdt.dive.backend.carddetail.CardDetail cardDetail) {
        // A null result is ignored, which keeps any card received earlier.
        if (cardDetail != null) {
            this.cardDetail = cardDetail;
        }
    }

    @Override
    public void onCardDataError(final RestError restError) {
        // The carousel continues even if the card info could not be loaded.
    }

    /**
     * The relation, category and availability callbacks from CardCallback do nothing here. The
     * activity only needs the card detail.
     */
    @Override
    public void onCardRelationsSummaryReceived(final Relation[] relationsSummary) {
    }

    @Override
    public void onCardRelationsModuleReceived(final Relation relationsModule) {
    }

    @Override
    public void onCardRelationError(final RestError error) {
    }

    @Override
    public void onCardsProcessed(final ArrayList<CardData2> cardsCategory,
                                 final CarouselMenuCategory category) {
    }

    @Override
    public void onAvailabilityChecked(final boolean open, final CarouselMenuCategory category) {

    }

    /**
     * ============================================================
     * Implementations for CarouselCallback
     * ============================================================
     */

    /**
     * Order to Carousel to complete wrapper creation in the carousel.
     * @param loginCallback Handler passed along to the wrapper.
     */
    @Override
    public void setCarouselCardListener(Handler loginCallback) {
        // Builds the wrapper at most once per activity life. wrapperPending is reset only by
        // onCreate and onDestroy.
        if (wrapperPending) {
            wrapperPending = false;

            // TDT mode passes -1 for the time and ratio and supplies the sync host, the socket
            // address and the channel. The socket address comes from the system property
            // "dive.socket.url", or the literal default when that property is unset.
            if (isTdt) {
                wrapper = new Wrapper(this,
                        handler,
                        -1.0,
                        -1F,
                        movieId,
                        movieName,
                        null,
                        null,
                        isTdt,
                        "sync.example",
                        System.getProperty("dive.socket.url", "https://sync.example/"),
                        channelId,
                        RestManager.getInstance(),
                        SocketIO.getInstance(),
                        loginCallback);

            } else if (carouselTimeRatio > 0 && carouselTime > 0) {
                // The timed mode uses the launch extras only when both are positive. A missing
                // extra reads as 0 and falls to the defaults below.
                wrapper = new Wrapper(this,
                        handler,
                        carouselTime,
                        carouselTimeRatio,
                        movieId,
                        movieName,
                        null,
                        null,
                        isTdt,
                        null,
                        null,
                        null,
                        RestManager.getInstance(),
                        SocketIO.getInstance(),
                        loginCallback);
            } else {
                // Defaults also overwrite the fields, so later readers see the values in use.
                // Example: both extras missing gives carouselTime 20 and carouselTimeRatio 1.42.
                carouselTime = 20F; // Time per screen
                carouselTimeRatio = 1.42F; // Sync ratio to movie time

                wrapper = new Wrapper(this,
                        handler,
                        carouselTime,
                        carouselTimeRatio,
                        movieId,
                        movieName,
                        null,
                        null,
                        isTdt,
                        null,
                        null,
                        null,
                        RestManager.getInstance(),
                        SocketIO.getInstance(),
                        loginCallback);

            }


            // The activity's own onResume ran before the wrapper existed, so the wrapper is
            // resumed here to start it.
            wrapper.onResume();
        }
    }

    @Override
    public void onCallReadyMovie() {
        // Setting this makes a back press close the carousel instead of popping this screen.
        inMovieMode = true;

        // The movie id and image reach the waiting screen as arguments. It replaces the whole
        // content view, above the carousel layout.
        SynchroWaitingFragment fragment =
                SynchroWaitingFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putString("movie_id", movieId);
        bundle.putString("movie_img", movieImg);
        fragment.setArguments(bundle);

        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(android.R.id.content,
                        fragment)
                .addToBackStack("CAROUSEL_FLAG")
                .commit();
    }

    /**
     * All end-of-content screens share the back-stack name "CAROUSEL_FLAG".
     */
    @Override
    public void onCallEndMovie() {
        // Reads the top entry to decide whether to pop down to the base first.
        int position = fragmentManager.getBackStackEntryCount() - 1;
        String lastFragmentTag = fragmentManager.getBackStackEntryAt(position).getName();

        // Marking the menu open keeps updateCarouselButtons and updateCarouselMsgBar from showing
        // the shared button over the end screen.
        menuOpen = true;
        gradientLayout.setVisibility(View.GONE);

        // By default hidden
        backToSceneButton.setVisibility(View.GONE);


        // Removes menus, shops and other screens above the base entry so the end screen sits
        // directly on the carousel.
        if (!"CAROUSEL_BASE".equals(lastFragmentTag)) {
            getSupportFragmentManager().popBackStackImmediate("CAROUSEL_BASE", 0);
        }

        // A movie ends on a screen over the whole content view. A chapter ends inside the carousel
        // container, so the top bar stays visible.
        if (isMovie) {
            CarouselMovieEndFragment carouselEndFragment =
                    CarouselMovieEndFragment.newInstance();

            // commitAllowingStateLoss does not throw if the end arrives after the activity's state
            // has been saved; the transaction may then be lost.
            fragmentManager.beginTransaction()
                    .replace(android.R.id.content,
                            carouselEndFragment)
                    .addToBackStack("CAROUSEL_FLAG")
                    .commitAllowingStateLoss();
        } else {
            CarouselEndChapterFragment carouselEndFragment =
                    CarouselEndChapterFragment.newInstance();

            fragmentManager.beginTransaction()
                    .replace(R.id.carousel,
                            carouselEndFragment)
                    .addToBackStack("CAROUSEL_FLAG")
                    .commitAllowingStateLoss();
        }

    }

    @Override
    public void onCallTDTPlayingMovie() {
        // Same back behaviour as the waiting screen: a back press now closes the carousel.
        inMovieMode = true;

        SynchroTdtFragment fragment =
                SynchroTdtFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putString("movie_id", movieId);
        bundle.putString("movie_img", movieImg);
        fragment.setArguments(bundle);

        // Guard for a call that arrives before the manager is set.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        // Uses add instead of replace, so the fragment below stays attached under the TDT sync
        // screen.
        fragmentManager.beginTransaction()
                .add(android.R.id.content,
                        fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack("CAROUSEL_FLAG")
                .commit();
    }


    @Override
    public void onCallPlayingMovie() {

        // Does nothing until the movie counts as playing: set in onCreate for the timed mode, or
        // through setPlayingMovie in TDT mode.
        if (playingMovie) {
            inMovieMode = false;

            // Pops only when something sits above the base entry. Popping at the base itself would
            // be a no-op anyway.
            int position = fragmentManager.getBackStackEntryCount() - 1;
            String lastFragmentTag = fragmentManager.getBackStackEntryAt(position).getName();

            if (!"CAROUSEL_BASE".equals(lastFragmentTag)) {
                getSupportFragmentManager().popBackStackImmediate("CAROUSEL_BASE", 0);
            }

            // Reports the sync once. sendMovieAnalytics also waits for the card detail.
            sendMovieAnalytics();
        }
    }

    @Override
    public void setPlayingMovie(boolean isMoviePlaying) {
        playingMovie = isMoviePlaying;
    }

    @Override
    public void setFeedbackIsOpen(final boolean isFeedbackOpen) {
        feedbackOpen = isFeedbackOpen;
    }

    @Override
    public void onCallOffMovie() {
        // Uses the activity as the dialog context, since a dialog needs a window.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(getString(R.string.CAROUSEL_OFF_MOVIE));
        builder.setPositiveButton(getString(android.R.string.ok), null);

        // Any way of closing the dialog, the OK button or a cancel, finishes the activity, because
        // the OK button has no listener of its own.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onCallFeedBack(final int resourceType, final String identificator,
                               final String cardId, final double movieTime) {
        // Slides in over the carousel container. Its back-stack name SETTINGS_FEEDBACK is the tag
        // the back-stack listener checks to clear feedbackOpen.
        FeedbackFragment settingsFeedback =
                FeedbackFragment.newInstance(resourceType, identificator,
                        cardId, movieTime);


        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom,
                        R.anim.enter_from_bottom,
                        R.anim.exit_to_bottom)
                .replace(R.id.carousel_process,
                        settingsFeedback,
                        Dive.FragmentTag.SETTINGS_FEEDBACK.name())
                .addToBackStack(Dive.FragmentTag.SETTINGS_FEEDBACK.name())
                .commit();

    }

    @Override
    public void onCallExitCarousel() {
        // Reads the top entry so repeated close taps or back presses at the base do not stack
        // several exit screens.
        int position = getSupportFragmentManager().getBackStackEntryCount() - 1;

        String tag =
                getSupportFragmentManager().getBackStackEntryAt(position).getName();

        // The check compares the back-stack name CAROUSEL_EXIT. The fragment tag passed to replace
        // does not affect it.
        if (!Dive.FragmentTag.CAROUSEL_EXIT.name().equals(tag)) {
            CarouselExitFragment settingsFeedback =
                    CarouselExitFragment.newInstance();

            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(android.R.id.content,
                            settingsFeedback,
                            Dive.FragmentTag.SETTINGS_FEEDBACK.name())
                    .addToBackStack(Dive.FragmentTag.CAROUSEL_EXIT.name())
                    .commit();
        }
    }

    @Override
    public void setBottomBtnState(final boolean isOpen, boolean forceChange,
                                  final es.sytenex.emdt.dive.backend.carddetail.CardDetail cardDetail) {
        // forceChange is a button tap and always acts. Otherwise only a real change of isOpen does
        // anything.
        if (forceChange || this.menuOpen != isOpen) {
            // A non-forced call only syncs menuOpen and the button text and visibility to isOpen.
            // It leaves fragments alone.
            if (!forceChange) {
                this.menuOpen = isOpen;
            }

            // Closed state: the bottom button offers the menu and the close icon shows. Open
            // state: it offers going back, and the close icon and shared button hide.
            if (!forceChange) {
                if (!this.menuOpen) {
                    bottomButton.setText(getString(R.string.CAROUSEL_SHOW_MENU));
                    closeButton.setVisibility(View.VISIBLE);

                } else {
                    bottomButton.setText(getString(R.string.CAROUSEL_BACK_MENU));
                    closeButton.setVisibility(View.GONE);

                    backToSceneButton.setVisibility(View.GONE);
                }
            } else if (!this.menuOpen) {
                this.menuOpen = true;

                showCarouselMenuFragment(cardDetail);
                bottomButton.setText(getString(R.string.CAROUSEL_BACK_MENU));
                closeButton.setVisibility(View.GONE);

                backToSceneButton.setVisibility(View.GONE);
            } else {
                this.menuOpen = false;

                onCallPlayingMovie();
                bottomButton.setText(getString(R.string.CAROUSEL_SHOW_MENU));
                closeButton.setVisibility(View.VISIBLE);

                SceneNavigation result = carouselFragment.paintIcons();

                updateCarouselButtons(result);
            }

        }
    }

    @Override
    public void popToCarouselMenu() {
        // Flag 0 pops the entries above the menu and keeps the menu itself. Entries are found by
        // back-stack name, which is the enum's name.
        getSupportFragmentManager().popBackStack(String.valueOf(Dive.FragmentTag.CAROUSEL_MENU), 0);
    }

    @Override
    public void showOption(final Carousel.OptionMenu menu) {
        // Each case stores the chosen constant's own name. A new OptionMenu constant needs a case
        // here, or the fragment gets a bundle without "OPTION_MENU".
        OptionCarouselFragment carMenuCategories =
                OptionCarouselFragment.newInstance();

        Bundle bundle = new Bundle();
        switch (menu) {
            case film:
                bundle.putString("OPTION_MENU", Carousel.OptionMenu.film.name());
                break;
            case cast:
                bundle.putString("OPTION_MENU", Carousel.OptionMenu.cast.name());
                break;
            case fashion:
                bundle.putString("OPTION_MENU", Carousel.OptionMenu.fashion.name());
                break;
            case music:
                bundle.putString("OPTION_MENU", Carousel.OptionMenu.music.name());
                break;
            case places:
                bundle.putString("OPTION_MENU", Carousel.OptionMenu.places.name());
                break;
            case cars:
                bundle.putString("OPTION_MENU", Carousel.OptionMenu.cars.name());
                break;
            case funfacts:
                bundle.putString("OPTION_MENU", Carousel.OptionMenu.funfacts.name());
                break;
            case merchandise:
                bundle.putString("OPTION_MENU", Carousel.OptionMenu.merchandise.name());
                break;
            case other:
                bundle.putString("OPTION_MENU", Carousel.OptionMenu.other.name());
                break;
            default:
                break;
        }

        carMenuCategories.setArguments(bundle);

        // Slides horizontally, with reverse animations for popping, inside the same container as
        // the menu. Back therefore returns to the menu.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right,
                        R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.carousel_process,
                        carMenuCategories,
                        Dive.FragmentTag.CAROUSEL_MENU_OPTION.name())
                .addToBackStack(Dive.FragmentTag.CAROUSEL_MENU_OPTION.name())
                .commit();
    }

    /**
     * Start Carousel Menu fragment.
     */
    private void showCarouselMenuFragment(final es.sytenex.emdt.dive.backend.carddetail.CardDetail cardDetail) {
        CarouselMenuFragment carMenuCategories =
                CarouselMenuFragment.newInstance();

        // has_merchan is true only when the card lists at least one product. A null or empty array
        // hides the merchandise entry. cardDetail must not be null here.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_movie", isMovie);
        boolean hasCardProducts = cardDetail.getProducts() != null && cardDetail.getProducts().length > 0;
        bundle.putBoolean("has_merchan", hasCardProducts);

        carMenuCategories.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.carousel_process,
                        carMenuCategories,
                        Dive.FragmentTag.CAROUSEL_MENU.name())
                .addToBackStack(Dive.FragmentTag.CAROUSEL_MENU.name())
                .commit();
    }

    @Override
    public void showAbout() {
        // The unqualified CardDetail is the activity class of this package. The card model is
        // written out in full everywhere else to avoid the clash.
        Intent intent =
                new Intent().setClass(activity, CardDetail.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        Bundle bundle = new Bundle();
        bundle.putString("CARD_ID", movieId);
        // Passes the stored card JSON and, when present, the style array as strings, so the detail
        // screen can draw without asking again.
        bundle.putString("CARD_DETAIL_JSON", UiUtils.getCardDetailJson(getApplicationContext()));
        JSONArray style = UiUtils.getCardStyle(getBaseContext());
        if (style != null) {
            bundle.putString("CARD_STYLE", style.toString());
        }

        // The card type follows isMovie from the launch extras: movie or chapter.
        if (isMovie) {
            bundle.putString("CARD_TYPE", TypeOfCard.MOVIE.getName());
        } else {
            bundle.putString("CARD_TYPE", TypeOfCard.CHAPTER.getName());
        }

        bundle.putBoolean("CARD_WITH_RELATIONS", true);
        bundle.putBoolean("is_carousel", true);

        intent.putExtras(bundle);
        // Request code 0 is the same one used for OpenCard. onActivityResult tells results apart
        // only by result code.
        startActivityForResult(intent, 0);
    }

    @Override
    public void openFullCast() {
        // Needs the loaded card. A null card, or a null fragment from the helper, leaves the
        // screen unchanged.
        if (cardDetail != null) {
            CastLocationList castLocationFragment =
                    CastHolder.getFullCastFragment(cardDetail, activity);

            if (castLocationFragment != null) {
                // No back-stack entry: the cast list replaces the contents of the option
                // container, and back leaves the whole option screen.
                getSupportFragmentManager().beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(R.id.option_menu_process,
                                castLocationFragment,
                                Dive.FragmentTag.FULL_CAST.name())
                        .commit();
            }
        }

    }


    @Override
    public void openShop() {
        if (cardDetail != null) {
            ShopView shopViewFragment =
                    ShopHolder.getShopViewFragment(cardDetail, true);

            if (shopViewFragment != null) {
                // Adds the REST interface to the helper's own arguments bundle before the commit,
                // while the fragment is not yet attached.
                shopViewFragment.getArguments().putParcelable("REST_INTERFACE", RestManager.getInstance());

                getSupportFragmentManager().beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(R.id.option_menu_process,
                                shopViewFragment,
                                Dive.FragmentTag.FULL_SHOP.name())
                        .commit();
            }
        }

    }

    @Override
    public void openFashionMenu() {
        // Fashion, music, places, vehicles, fun facts and other all follow the same two steps.
        // First the category fragment is shown in the option container, then a request naming it
        // as listener goes to messageHandler.
        CarouselCategoryFragment2 fashionMenuFragment =
                CarouselCategoryFragment2.newInstance();

        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.option_menu_process,
                        fashionMenuFragment,
                        Dive.FragmentTag.FASHION_BEAUTY_CATEGORY.name())
                .commit();

        MenuRequest menuRequest = new MenuRequest();
        menuRequest.setMenuListener(fashionMenuFragment);
        menuRequest.setCategory(CarouselMenuCategory.FASHION_BEAUTY);

        // Message what 122 asks the wrapper side to load the category. It needs messageHandler to
        // be registered by message 116, or this call dereferences null.
        messageHandler.sendMessage(messageHandler.obtainMessage(122,
                menuRequest));
    }

    @Override
    public void openMusicMenu() {
        MusicMenuFragment musicMenuFragment =
                MusicMenuFragment.newInstance();

        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.option_menu_process,
                        musicMenuFragment,
                        Dive.FragmentTag.MUSIC_CATEGORY.name())
                .commit();

        MenuRequest menuRequest = new MenuRequest();
        menuRequest.setMenuListener(musicMenuFragment);
        menuRequest.setCategory(CarouselMenuCategory.MUSIC);

        messageHandler.sendMessage(messageHandler.obtainMessage(122,
                menuRequest));
    }

    @Override
    public void openPlacesMenu() {
        CategoryMenuFragment categoryMenuFragment =
                CategoryMenuFragment.newInstance();


        // The category screens share one fragment class. The category enum passed as a serialized
        // argument tells them apart, and the same value goes in the request below.
        Bundle bundle = new Bundle();
        bundle.putSerializable("CATEGORY_MENU_CAROUSEL",
                CarouselMenuCategory.LOCATIONS_AND_TRAVEL);
        categoryMenuFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.option_menu_process,
                        categoryMenuFragment,
                        Dive.FragmentTag.PLACES_CATEGORY.name())
                .commit();

        MenuRequest menuRequest = new MenuRequest();
        menuRequest.setMenuListener(categoryMenuFragment);
        menuRequest.setCategory(CarouselMenuCategory.LOCATIONS_AND_TRAVEL);

        messageHandler.sendMessage(messageHandler.obtainMessage(122,
                menuRequest));
    }

    @Override
    public void openVehiclesMenu() {
        CategoryMenuFragment categoryMenuFragment =
                CategoryMenuFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putSerializable("CATEGORY_MENU_CAROUSEL",
                CarouselMenuCategory.VEHICLES_AND_MORE);
        categoryMenuFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.option_menu_process,
                        categoryMenuFragment,
                        Dive.FragmentTag.VEHICLES_CATEGORY.name())
                .commit();

        MenuRequest menuRequest = new MenuRequest();
        menuRequest.setMenuListener(categoryMenuFragment);
        menuRequest.setCategory(CarouselMenuCategory.VEHICLES_AND_MORE);

        messageHandler.sendMessage(messageHandler.obtainMessage(122,
                menuRequest));
    }

    @Override
    public void openFunFactsMenu() {
        CategoryMenuFragment categoryMenuFragment =
                CategoryMenuFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putSerializable("CATEGORY_MENU_CAROUSEL",
                CarouselMenuCategory.TRIVIA);
        categoryMenuFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.option_menu_process,
                        categoryMenuFragment,
                        Dive.FragmentTag.FUNFACTS_CATEGORY.name())
                .commit();

        MenuRequest menuRequest = new MenuRequest();
        menuRequest.setMenuListener(categoryMenuFragment);
        menuRequest.setCategory(CarouselMenuCategory.TRIVIA);

        messageHandler.sendMessage(messageHandler.obtainMessage(122,
                menuRequest));
    }

    @Override
    public void openOtherMenu() {
        CategoryMenuFragment categoryMenuFragment =
                CategoryMenuFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putSerializable("CATEGORY_MENU_CAROUSEL",
                CarouselMenuCategory.OTHER);
        categoryMenuFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.option_menu_process,
                        categoryMenuFragment,
                        Dive.FragmentTag.OTHER_CATEGORY.name())
                .commit();

        MenuRequest menuRequest = new MenuRequest();
        menuRequest.setMenuListener(categoryMenuFragment);
        menuRequest.setCategory(CarouselMenuCategory.OTHER);

        messageHandler.sendMessage(messageHandler.obtainMessage(122,
                menuRequest));
    }

    @Override
    public void checkAvailability(final ArrayList<CarouselMenuCategory> categories,
                                  final CarouselMenuListener listener) {
        // Sends one what-126 message per category, each with the same listener. An empty list
        // sends nothing.
        for (CarouselMenuCategory cat : categories) {
            MenuRequest menuRequest = new MenuRequest();
            menuRequest.setMenuListener(listener);
            menuRequest.setCategory(cat);

            messageHandler.sendMessage(messageHandler.obtainMessage(126,
                    menuRequest));
        }
    }

    /**
     * Closes the carousel with a result: stops the fragment's carousel and, in TDT mode, leaves
     * the socket channel. It then returns RESULT_OK with "result" set to "backFromCarousel".
     */
    @Override
    public void onDestroyAndCloseCarousel() {
        // Kill the carousel
        carouselFragment.destroyCarousel();

        // Close the connection
        if (isTdt && SocketIO.getInstance() != null) {
            SocketIO.getInstance().disconnectFromChannel();
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "backFromCarousel");
        setResult(Activity.RESULT_OK, returnIntent);

        finish();
    }


    @Override
    public void onSetMovieLength(final float movieTime) {
        // Pixels per unit of movie time. Example: a 1080 px screen and a movie length of 5400 give
        // 0.2, so time 2700 draws 540 px. Until this is called the scale is 0 and both timelines
        // stay 0 px wide.
        timelineScale = Utils.getSize(getBaseContext(), Utils.ScreenAxis.X) / movieTime;
    }


    @Override
    public void updateTimeLineCurrent(final float movieTime) {
        // The width is set on the existing layout params. requestLayout is needed for the new
        // width to take effect.
        timelineCurrentLayout.getLayoutParams().width =
                (int) (timelineScale * movieTime);

        timelineCurrentLayout.requestLayout();
    }

    @Override
    public void updateTimeLineUser(final float movieTime, boolean isTimeInScene) {

        // Saved so updateCarouselButtons can redraw the user timeline with the same label rule.
        timelineUserActive = isTimeInScene;


        // The time label is blank while the user is inside the current scene, or for a negative
        // time. Otherwise it shows the time cast to whole units and formatted.
        if (timelineUserActive || movieTime < 0) {
            timeText.setText("");
        } else {
            timeText.setText(UiUtils.formatTime((long) movieTime));
        }

        // Example with scale 0.2: time 1000 gives a 200 px user bar.
        timelineUserLayout.getLayoutParams().width =
                (int) (timelineScale *  movieTime);

        timelineUserLayout.requestLayout();
    }

    @Override
    public void updateCarouselButtons(final SceneNavigation buttonData) {

        // A null navigation result leaves all arrow styling unchanged.
        if (buttonData != null) {

            // Enabled arrows use the camel colour and brown icon, disabled ones grey. The icon
            // sits on the left for previous and on the right for next.
            if (buttonData.isCanGoToPreviousScene()) {
                previousSceneText.setTextColor(UiUtils.getColor(getBaseContext(), R.color.emdt_camel));
                previousSceneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_arrows_previous_brown, 0, 0, 0);
            } else {
                previousSceneText.setTextColor(UiUtils.getColor(getBaseContext(), R.color.warm_grey));
                previousSceneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_arrows_previous_grey, 0, 0, 0);
            }

            if (buttonData.isCanGoToNextScene()) {
                nextSceneText.setTextColor(UiUtils.getColor(getBaseContext(), R.color.emdt_camel));
                nextSceneText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_arrows_next_brown, 0);

                // When a later scene exists, the user bar moves to the end time of the scene
                // numbered in buttonData, taken from the shared BlackBoard.
                updateTimeLineUser(BlackBoard.getInstance().getSubsceneEndTime(buttonData.getSceneNr()),
                        timelineUserActive);

                // The "back to current time" button shows only with the menu closed. Its click
                // repaints the arrows from the fragment's current-scene result.
                if (!menuOpen) {
                    backToSceneButton.setVisibility(View.VISIBLE);

                    backToSceneButton.setText(getString(R.string.CAROUSEL_BACK_TO_CURRENT_TIME));
                    backToSceneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateCarouselButtons(carouselFragment.goToCurrentScene());
                        }
                    });
                }
            } else {
                // With no next scene, the shared button is cleared completely, text and listener
                // included, which also hides any new-card notice.
                backToSceneButton.setVisibility(View.GONE);
                backToSceneButton.setText(null);
                backToSceneButton.setOnClickListener(null);

                nextSceneText.setTextColor(UiUtils.getColor(getBaseContext(), R.color.warm_grey));
                nextSceneText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_arrows_next_grey, 0);
            }

        }
    }

    @Override
    public void updateCarouselMsgBar(final int numberMessages, boolean showNewMessages, boolean carouselOpen) {

        // Acts only while the carousel is open and the menu closed. Otherwise the shared button
        // keeps its current state.
        if (backToSceneButton != null) {
            if (carouselOpen && !menuOpen){
                if (showNewMessages) {
                    backToSceneButton.setVisibility(View.VISIBLE);

                    // Picks the singular string for exactly one card and the plural string for any
                    // other count; both are formatted with the number.
                    if (numberMessages == 1) {
                        backToSceneButton.setText(getString(R.string.CAROUSEL_NEW_CARD_TAP, numberMessages));
                    } else {
                        backToSceneButton.setText(getString(R.string.CAROUSEL_NEW_CARDS_TAP, numberMessages));
                    }

                    backToSceneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap scrolls the feed to the top and then clears the button, so it
                            // disappears until the next notice.
                            carouselFragment.scrollToTop();

                            backToSceneButton.setVisibility(View.GONE);
                            backToSceneButton.setText(null);
                            backToSceneButton.setOnClickListener(null);
                        }
                    });
                } else {
                    backToSceneButton.setVisibility(View.GONE);
                    backToSceneButton.setText(null);
                    backToSceneButton.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public void onShowCarouselError() {
        // Shows the error text, then leaves through the same path as the back key, which at the
        // base opens the exit confirmation.
        UiUtils.showToast(getApplicationContext(), getBaseContext().getString(R.string.ERROR_TEXT));

        onBackPressed();
    }

    @Override
    public void setCarouselBtnWithCurrentState() {
        // Repaints the arrows from the fragment's current scene. The fragment must exist.
        SceneNavigation result = carouselFragment.paintIcons();
        updateCarouselButtons(result);
    }

    /**
     * Create a back stack listener to manage the state of the button and
     * show the timeline only if move the scene in progress mode.
     * @return returns a listener.
     */
    private FragmentManager.OnBackStackChangedListener
    createBackStackListener() {
        return new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Hides any open keyboard on every stack change, since forms such as feedback can
                // leave it up.
                UiUtils.hideKeyboard(activity.getCurrentFocus(), activity);

                int mStackLevel = getSupportFragmentManager().getBackStackEntryCount();
                int fragmentPosition = mStackLevel - 1;

                // Reads the new top entry. Every branch depends on its name or on the stack depth.
                String tagFragment = fragmentManager.getBackStackEntryAt(fragmentPosition).getName();

                // Popping back onto the feedback entry while feedback is flagged open clears the
                // flag, so the next FeedbackCard event can open it again.
                if (Dive.FragmentTag.SETTINGS_FEEDBACK.name().equals(tagFragment) && feedbackOpen) {
                    feedbackOpen = false;
                } else if (mStackLevel < 1) {
                    finish();
                } else if (mStackLevel == 1) {
                    gradientLayout.setBackgroundResource(R.drawable.carousel_bottom_gradient);

                    setBottomBtnState(false, false, null);
                } else {
                    // Above the base, the bar has no gradient background.
                    gradientLayout.setBackground(null);
                }
            }
        };
    }

    /**
     * Connects the App Indexing client and registers on the event bus.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The App Indexing client connects before the view action starts, and the event bus is
        // registered for the onEvent handlers below.
        apiClient.connect();

        // Checked first so a second onStart does not register the same subscriber twice.
        if (!FrontEventBusManager.getInstance().isRegistered(this)) {
            FrontEventBusManager.getInstance().register(this);
        }

        AppIndex.AppIndexApi.start(apiClient, buildIndexAction());
    }

    /**
     * Disconnects the App Indexing client and unregisters from the event bus.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Ends the same action that onStart began, then disconnects. After unregistering, no
        // events reach this activity while it is stopped.
        AppIndex.AppIndexApi.end(apiClient, buildIndexAction());
        apiClient.disconnect();

        FrontEventBusManager.getInstance().unregister(this);

        if (wrapper != null) {
            wrapper.onStop();
        }
    }

    /**
     * Acts only with an id, a URL and a network connection. Otherwise the event is dropped
     * silently.
     */
    public void onEventMainThread(final OpenWeb event) {
        if (event.getId() != null
                && event.getUrl() != null
                && RestManager.getInstance().isNetworkOnline()) {
            // Opens the URL in the in-app WebViewActivity with a slide-up animation, or hands it
            // to the system ACTION_VIEW handler when the event asks for an external browser.
            if (!event.openInChrome()) {
                Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
                intent.putExtra("URL", event.getUrl());
                startActivity(intent);

                overridePendingTransition(R.anim.enter_from_bottom, 0);
            } else {
                Uri uri = Uri.parse(event.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }

    public void onEventMainThread(final OpenDiveStore event) {
        // With a card id, it first checks whether the package named below is installed. If it is,
        // a deep link carrying the card id opens it.
        if (event.getCardId() != null && event.getCardId().length() > 0) {
            PackageManager pm = getPackageManager();
            try {
                pm.getPackageInfo("com.touchvie.dive", PackageManager.GET_META_DATA);
                String uri = "dive://app.example?card_id=" + event.getCardId();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                if (OpenDiveStore.TYPE_HEADER.equals(event.getType())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://store-link.example/APP_ID?pid=emdt_app&c=emdt_app_generic"));
                    startActivity(intent);
                } else if (OpenDiveStore.TYPE_AVAILABLE_IN_DIVE.equals(event.getType())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://store-link.example/APP_ID?pid=emdt_app&c=emdt_app_getitindive"));
                    startActivity(intent);
                }
            }
        } else {
            if (OpenDiveStore.TYPE_HEADER.equals(event.getType())) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://store-link.example/APP_ID?pid=emdt_app&c=emdt_app_generic"));
                startActivity(intent);
            } else if (OpenDiveStore.TYPE_AVAILABLE_IN_DIVE.equals(event.getType())) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://store-link.example/APP_ID?pid=emdt_app&c=emdt_app_getitindive"));
                startActivity(intent);
            }
        }
    }

    public void onEventMainThread(final OpenTravelShop event) {
        // Every shop id needs an event id, at least one of the card data or card, and a network
        // connection.
        if (event.getId() != null
                && (event.getCardData() != null || event.getCard() != null)
                && RestManager.getInstance().isNetworkOnline()) {
            // Each shop branch first clears the new-card notice and marks the menu open. The
            // shared button and close icon then stay hidden while the shop covers the carousel
            // container.
            if (FrontEventBusIds.OPEN_TRAVEL_FRAGMENT.getName().equals(event.getId())) {
                updateCarouselMsgBar(0, false, true);

                // Make sure it is hidden
                setBottomBtnState(true, false, null);

                FullTravelShopView fullTravelShopView = FullTravelShopView.newInstance();

                Bundle arguments = new Bundle();
                // The card data may be null when the event carries only the card; it is stored
                // under CARD_DATA either way.
                arguments.putSerializable("CARD_DATA", event.getCardData());
                arguments.putParcelable("REST_INTERFACE", RestManager.getInstance());
                // The title is read from getCardData when present; events that have only getCard
                // pass no title.
                arguments.putString("CHARACTER_TITLE",
                        event.getCardData() != null ? event.getCardData().getTitle() : null);

                fullTravelShopView.setArguments(arguments);

                getSupportFragmentManager().beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(R.id.carousel_process,
                                fullTravelShopView,
                                Dive.FragmentTag.FULL_TRAVEL_SHOP.name())
                        .addToBackStack(Dive.FragmentTag.FULL_TRAVEL_SHOP.name())
                        .commit();
            } else if (FrontEventBusIds.OPEN_SHOP_FRAGMENT.getName().equals(event.getId())) {
                // The helper builds the shop from the card data. A null fragment means there is
                // nothing to show, and the bar state is left untouched.
                ShopView shopViewFragment =
                        ShopHolder.getShopViewFragment(event.getCardData(), false);

                if (shopViewFragment != null) {
                    updateCarouselMsgBar(0, false, true);

                    // Make sure it is hidden
                    setBottomBtnState(true, false, null);

                    // Adds to the helper's existing arguments bundle instead of replacing it. The
                    // title here reads getCardData without a null check.
                    Bundle arguments = shopViewFragment.getArguments();
                    arguments.putString("CHARACTER_TITLE",
                            event.getCardData().getTitle());
                    arguments.putParcelable("REST_INTERFACE", RestManager.getInstance());
                    shopViewFragment.setArguments(arguments);

                    getSupportFragmentManager().beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.carousel_process,
                                    shopViewFragment,
                                    Dive.FragmentTag.FULL_SHOP.name())
                            .addToBackStack(Dive.FragmentTag.FULL_SHOP.name())
                            .commit();
                }
            } else if (FrontEventBusIds.OPEN_DECO_SHOP_FRAGMENT.getName().equals(event.getId())) {
                // Decoration and wear shops are built from both card and card data. They also get
                // the card under CARD_DETAIL, and they share the FULL_SHOP tag and back-stack
                // name.
                FullDecoShopView decoShopViewFragment =
                        ShopHolder.getDecoShopViewFragment(event.getCard(), event.getCardData(), activity);

                if (decoShopViewFragment != null) {
                    updateCarouselMsgBar(0, false, true);

                    // Make sure it is hidden
                    setBottomBtnState(true, false, null);

                    Bundle arguments = decoShopViewFragment.getArguments();
                    arguments.putSerializable("CARD_DETAIL", event.getCard());
                    arguments.putParcelable("REST_INTERFACE", RestManager.getInstance());
                    decoShopViewFragment.setArguments(arguments);

                    getSupportFragmentManager().beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.carousel_process,
                                    decoShopViewFragment,
                                    Dive.FragmentTag.FULL_SHOP.name())
                            .addToBackStack(Dive.FragmentTag.FULL_SHOP.name())
                            .commit();
                }
            } else if (FrontEventBusIds.OPEN_WEARSHOP_FRAGMENT.getName().equals(event.getId())) {
                FullFashionShopView wearShopViewFragment =
                        ShopHolder.getWearShopViewFragment(event.getCard(), event.getCardData(), activity);

                if (wearShopViewFragment != null) {
                    updateCarouselMsgBar(0, false, true);

                    // Make sure it is hidden
                    setBottomBtnState(true, false, null);

                    Bundle arguments = wearShopViewFragment.getArguments();
                    arguments.putSerializable("CARD_DETAIL", event.getCard());
                    arguments.putParcelable("REST_INTERFACE", RestManager.getInstance());
                    wearShopViewFragment.setArguments(arguments);

                    getSupportFragmentManager().beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.carousel_process,
                                    wearShopViewFragment,
                                    Dive.FragmentTag.FULL_SHOP.name())
                            .addToBackStack(Dive.FragmentTag.FULL_SHOP.name())
                            .commit();
                }
            }
        }
    }

    public void onEventMainThread(final OpenCard event) {
        // Opens a card only when its id equals OPEN_CARD, the card id and type are set, and the
        // network is online.
        if (event.getCardId() != null && event.getType() != null && event.getid() != null
                && FrontEventBusIds.OPEN_CARD.getName().equals(event.getid())
                && RestManager.getInstance().isNetworkOnline()) {
            Intent intent =
                    new Intent().setClass(activity, CardDetail.class);

            Bundle bundle = new Bundle();
            bundle.putString("CARD_ID", event.getCardId());
            bundle.putString("CARD_TYPE", event.getType());
            // CARD_WITH_RELATIONS is false here, unlike showAbout, which asks for relations for
            // the movie's own card.
            bundle.putBoolean("CARD_WITH_RELATIONS", false);
            bundle.putBoolean("is_carousel", true);
            JSONArray style = UiUtils.getCardStyle(getBaseContext());
            if (style != null) {
                bundle.putString("CARD_STYLE", style.toString());
            }

            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Receives the event on the posting thread and does nothing; the main-thread handler below
     * does the work.
     */
    public void onEvent(final FeedbackCard event) {
        // Intentionally empty.
    }

    public void onEventMainThread(final FeedbackCard event) {
        // Ignored while feedback is already flagged open, so repeated events do not stack
        // containers.
        if (event.getId() != null && !feedbackOpen) {
            // Marks the menu open and hides the gradient and shared button so the feedback panel
            // has the bar to itself.
            menuOpen = true;
            gradientLayout.setVisibility(View.GONE);

            // By default hidden
            backToSceneButton.setVisibility(View.GONE);

            FeedbackContainer settingsFeedback =
                    FeedbackContainer.newInstance();

            // Uses add, not replace, so the screen below stays attached under the panel. The
            // SETTINGS_FEEDBACK name ties it to the back-stack listener's feedback check.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_bottom,
                            R.anim.exit_to_bottom,
                            R.anim.enter_from_bottom,
                            R.anim.exit_to_bottom)
                    .add(R.id.carousel_process,
                            settingsFeedback,
                            Dive.FragmentTag.SETTINGS_FEEDBACK.name())
                    .addToBackStack(Dive.FragmentTag.SETTINGS_FEEDBACK.name())
                    .commit();
        }
    }

    public void onEventMainThread(final Share event) {
        if (event.getId() != null) {
            // Share an external Url
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");

            // With no card id the generic share text is used. Otherwise the text is formatted with
            // movieName and the share link string.
            if (event.getCardId() == null) {
                intent.putExtra(Intent.EXTRA_TEXT,
                        getApplicationContext().getResources().getString(R.string.TEXT_SHARE_DIVE));
            } else {
                String textMovieShare =
                        getApplicationContext().getResources().getString(R.string.TEXT_SHARE_EMDT, movieName,
                                getApplicationContext().getResources().getString(R.string.LINK_SHARE_EMDT));

                intent.putExtra(Intent.EXTRA_TEXT, textMovieShare);
            }

            // Wrapped in a chooser so the system asks which app to share with each time.
            startActivity(Intent.createChooser(intent, getApplicationContext().getString(R
                    .string.TEXT_SHARE_TITLE)));
        }
    }

    /**
     * Method to toggle carousel state, get the button from any fragment without
     * the complexity of the interface all the way to this method.
     */
    @Override
    public void showBottomButton() {
        // Closes the menu state without touching fragments, repaints the scene arrows and shows
        // the gradient again.
        menuOpen = false;

        SceneNavigation result = carouselFragment.paintIcons();

        updateCarouselButtons(result);

        gradientLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // As in onCreate, the singletons must exist for the result to be used; otherwise the
        // activity closes.
        if (RestManager.checkInstance() != null
                && SocketIO.getInstance() != null) {
            super.onActivityResult(requestCode, resultCode, data);

            // Result code 117 carries a map of liked card ids. It is passed to the fragment only
            // when the map is non-empty.
            if (resultCode == 117 && data != null) {
                Bundle bundle = data.getExtras();

                if (bundle != null) {
                    HashMap likesCardIds =
                            (HashMap) bundle.getSerializable("LIKES_CARD_IDS");

                    if (likesCardIds != null
                            && likesCardIds.size() != 0
                            && carouselFragment != null) {
                        carouselFragment.setCardsAreLiked(likesCardIds);
                    }
                }
            }
        } else {
            finish();
        }
    }

    private void sendMovieAnalytics() {
        // Sends once per activity instance and only after the card has loaded. A call made before
        // the card arrives is not queued.
        if (cardDetail != null && !analyticsSent) {
            analyticsSent = true;

            Map<String, Object> eventKeyValue = new HashMap<>();
            eventKeyValue.put(AnalyticsKeys.MOVIE_ID, cardDetail.getCardId());
            eventKeyValue.put("af_receipt_id", cardDetail.getCardId());
            eventKeyValue.put("movie_title", cardDetail.getSubtitle());

            Container convertedContainer = null;

            // Takes the first container found in the order movie, series, chapter. With none of
            // them, no movie_length is sent.
            if (cardDetail.getContainer(TypeOfContainer.MOVIE.getName()) != null) {
                convertedContainer =
                        cardDetail.getContainer(TypeOfContainer.MOVIE.getName());

            } else if (cardDetail.getContainer(TypeOfContainer.SERIE.getName()) != null) {
                convertedContainer =
                        cardDetail.getContainer(TypeOfContainer.SERIE.getName());

            } else if (cardDetail.getContainer(TypeOfContainer.CHAPTER.getName()) != null) {
                convertedContainer =
                        cardDetail.getContainer(TypeOfContainer.CHAPTER.getName());
            }

            // The cast assumes each of those containers is a Catalog; a null container stays null.
            Catalog movieContainer = (Catalog) convertedContainer;

            if (movieContainer != null && movieContainer.getData() != null
                    && movieContainer.getData().size() > 0) {
                // Uses the first catalog entry's runtime times 60. Example: runtime 90 gives
                // movie_length 5400.
                eventKeyValue.put("movie_length",
                        movieContainer.getData().get(0).getRuntime() * 60);
            }

            if (isTdt) {
                eventKeyValue.put("method", "linear");


                // TDT status is added only when the shared carousel is a CarouselTV. Checks run in
                // order commercial, end, off, not yet playing, playing, so the first match wins.
                if (es.sytenex.emdt.dive.wrapper.carousel.Carousel.getInstance() instanceof CarouselTV) {
                    if (BlackBoard.getInstance().isInCommercial()) {
                        eventKeyValue.put("movie_status", "paused");
                    } else if (BlackBoard.getInstance().isInEnd()) {
                        eventKeyValue.put("movie_status", "end");
                    } else if (BlackBoard.getInstance().isOnOff()) {
                        eventKeyValue.put("movie_status", "off");
                    } else if (!playingMovie) {
                        eventKeyValue.put("movie_status", "ready");
                    } else {
                        eventKeyValue.put("movie_status", "playing");
                    }
                }
            } else {
                // The timed mode always reports the audio method with status playing.
                eventKeyValue.put("method", "audio");
                eventKeyValue.put("movie_status", "playing");
            }

            // Adds the sync offset from BlackBoard, the screen the user came from and a fixed
            // success code.
            eventKeyValue.put(AnalyticsKeys.MOVIE_TIME,
                    BlackBoard.synchroOffset);
            eventKeyValue.put(AnalyticsKeys.FROM, previousScreen);
            eventKeyValue.put("response_code", "success");

            // Copied into a HashMap because that is the type sendTrackEvent takes.
            HashMap<String, Object> valuesMap= new HashMap<>();
            valuesMap.putAll(eventKeyValue);
            AnalyticsManager.getInstance()
                    .sendTrackEvent("movie_synced", valuesMap);
        }

    }

}
