/*
 * Shows a playing movie's cards as a vertical list grouped by scene, driven by a background
 * CarouselThread that posts numbered messages to this fragment's Handler. handleMessage dispatches
 * each message: new cards go through onRowsToDraw, commercial breaks through
 * onCommercialCellsReceived and deleteCommercialScene, and timeline, movie state and errors go to
 * the parent activity, which must implement CarouselFragmentListener. Two counters drive the
 * state: currentSceneNr is the live scene and userSceneNr the scene on screen. allCarouselItems
 * caches cards per scene so the goTo methods can redraw any scene, and paintIcons turns the
 * counters into the SceneNavigation the parent uses for its buttons. Requests back to the thread
 * go through the static CarouselThread.wrapperHandler and are dropped when it is null.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRelData;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_client.interfaces.AnalyticsInterface;
import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_front.CarouselThread;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.data.MenuResponse;
import es.sytenex.emdt.dive.touchvie_front.data.MovieSceneNr;
import es.sytenex.emdt.dive.touchvie_front.data.SceneNavigation;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.CarouselRecyclerAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.cells.CarouselCell;
import es.sytenex.emdt.dive.touchvie_front.ui.cells.CommercialCell;
import es.sytenex.emdt.dive.touchvie_front.ui.cells.FeedBackCell;
import es.sytenex.emdt.dive.touchvie_front.ui.cells.FeedBackFirstCell;
import es.sytenex.emdt.dive.touchvie_front.ui.cells.ShareCell;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselFragmentListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.views.CarouselItemAnimator;
import es.sytenex.emdt.dive.touchvie_front.ui.views.ItemVerticalOffsetDecoration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This Fragment handles the carousel.
 *
 * @see Fragment
 */
public class Carousel extends Fragment implements Handler.Callback, CarouselListener {
    private RecyclerView carouselView = null;
    private LinearLayoutManager carouselLayoutManager;
    private CarouselItemAnimator carouselItemAnimator;
    private CarouselFragmentListener mParent;
    private CarouselListener mListener;
    private Carousel instance;
    /**
     * Cache of cards per scene number, kept top-first like the screen; filled by onRowsToDraw and
     * onCommercialCellsReceived, read by the scene navigation methods and setCardsAreLiked.
     */
    private SparseArray<ArrayList<CarouselCell>> allCarouselItems = null;
    /**
     * Cards on screen. The adapter is built over this list, and every change to it here is
     * followed by the matching adapter notify call.
     */
    private ArrayList<CarouselCell> carouselItems = null;
    private CarouselRecyclerAdapter mAdapter = null;
    /**
     * Set when a commercial arrives while nothing is on screen; onRowsToDraw then replays
     * onCommercialCellsReceived once the requested cards arrive.
     */
    private boolean isCommercialPending = false;
    /**
     * Set once a commercial scene is created and cleared in deleteCommercialScene; while set and
     * the live scene is one ahead of the viewed one, onRowsToDraw only caches cards for other
     * scenes.
     */
    private boolean isCommercialAdded = false;
    /**
     * Set by message 7 and onCommercialCellsReceived, cleared by message 5 and
     * deleteCommercialScene; message 6 removes the commercial scene only while it is set.
     */
    private boolean isPaused = false;
    /**
     * True while the user browses an older scene; cards for other scenes are then only cached.
     * paintIcons clears it whenever the view is back on the live scene.
     */
    private boolean isRewind = false;

    /**
     * Set through setHandler and handed to the parent on message 2; null until setHandler is
     * called.
     */
    private Handler carouselHandler = null;

    /**
     * Set by onFeedbackReceived for the live scene and cleared whenever rows are drawn on the live
     * path or a newer scene begins.
     */
    private boolean showFeedbackCell = false;
    private boolean showShareCell = false;

    /**
     * Last movie time received with message 9.
     */
    private float movie_time;

    /**
     * Vertical distance scrolled since the list was last reset; set to 0 on every scene change.
     */
    private int currentScroll;

    /**
     * Number of cards drawn on the live path since the last newer scene began.
     */
    private int cellsPriorToFeedback = 0;

    private String movieId = null;
    private String channelId = null;
    /**
     * Last state built by paintIcons; returned unchanged when the fragment is not added.
     */
    private SceneNavigation lastSceneNavigation;
    private boolean isTdt = false;

    /**
     * Created in onCreate with this fragment as callback, so the thread's messages run in
     * handleMessage on the thread that created the fragment.
     */
    private Handler mHandler = null;

    //Thread & timers
    private Handler clockHandler;
    private Runnable mTickRunnable;

    /**
     * Null after destroyCarousel, which makes later calls to it do nothing.
     */
    private CarouselThread mCarouselThread = null;

    /**
     * Scene and length data received with message 8.
     */
    private MovieSceneNr movieSceneData;

    /**
     * Live scene: raised when cards of a newer scene arrive, set to sceneNr + 1 for a commercial
     * break and lowered by one when the break ends.
     */
    private int currentSceneNr;
    /**
     * Scene on screen; the navigation methods keep it between 0 and currentSceneNr, and it equals
     * currentSceneNr when the user follows the live scene.
     */
    private int userSceneNr;
    
    /**
     * Method to instantiate a new fragment Carousel
     *
     * @param id                The id of the movie
     * @param channelID         The id of the channel which the movie is being played (if applicable)
     * @param sdkFrontInterface Singleton connector to SDK rest
     * @param analyticsInterface    Singleton connector to SDK analytics
     * @param isTdtValue        Tells if we are watching IPTV or TDT
     * @return this instance of the fragment
     */
    public static Carousel newInstance(String id, String channelID, SdkFrontInterface sdkFrontInterface, AnalyticsInterface analyticsInterface, Boolean isTdtValue) {
        // The keys put here are read back in onCreate. isTdtValue must not be null, because
        // putBoolean takes a primitive and unboxing null throws.
        Carousel carousel = new Carousel();
        Bundle args = new Bundle();
        args.putString("MOVIE_ID", id);
        args.putString("CHANNEL_ID", channelID);
        args.putParcelable("REST_INTERFACE", sdkFrontInterface);
        args.putParcelable("ANALYTICS_INTERFACE", analyticsInterface);
        args.putBoolean("IS_TDT", isTdtValue);

        carousel.setArguments(args);
        return carousel;
    }

    /**
     * Automatically called when a fragment is created
     *
     * @param savedInstanceState Object which represents the state of this fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The containers are created before the thread starts because the thread's messages fill
        // them.
        instance = this;
        allCarouselItems = new SparseArray<ArrayList<CarouselCell>>();
        carouselItems = new ArrayList<>();
        lastSceneNavigation = new SceneNavigation();

        if (getArguments() != null) {
            movieId = getArguments().getString("MOVIE_ID");
            channelId = getArguments().getString("CHANNEL_ID");
            SdkFrontInterface sdkFrontInterface = getArguments().getParcelable("REST_INTERFACE");
            AnalyticsInterface analyticsInterface = getArguments().getParcelable("ANALYTICS_INTERFACE");
            isTdt = getArguments().getBoolean("IS_TDT");
            // The shared FrontBlackboard is reset and given both interfaces and the movie id; the
            // thread init below reads the SDK interface back from it, so this must come first.
            // Without arguments nothing is set up here.
            FrontBlackboard.init();
            FrontBlackboard.getInstance().setInterfaces(sdkFrontInterface, analyticsInterface);
            FrontBlackboard.getInstance().setMovieId(movieId);
        }

        // Creates and starts a new Thread
        mHandler = new Handler(this);
        // The thread gets mHandler as its callback and this fragment as its listener before it is
        // started.
        mCarouselThread = new CarouselThread("CarouselThread", 10);
        mCarouselThread.setCallback(mHandler);
        mCarouselThread.init(getContext(), this, FrontBlackboard.getInstance().getSdkFrontInterface());
        mCarouselThread.start();

        // mParent is already set here, since onAttach runs before onCreate.
        if (isTdt) {
            mParent.onCallTDTPlayingMovie();
        }
    }

    /**
     * Automatically called when the fragment creates its view
     *
     * @param inflater           Inflates the layout of this fragment
     * @param container          View where the view is drawn
     * @param savedInstanceState Object which represents the state of this fragment
     * @return view of the inflated fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carousel, container, false);

        carouselView = (RecyclerView) view.findViewById(R.id.carousel_view);
        // Vertical and not reversed, so position 0 is the top, where new cards are inserted.
        carouselLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        carouselView.setLayoutManager(carouselLayoutManager);

        // The adapter receives carouselItems itself, so changes to that list are what it displays.
        mAdapter = new CarouselRecyclerAdapter(getContext(), carouselItems, FrontBlackboard.getInstance().getSdkFrontInterface());

        // The separator dimension becomes the vertical gap added by the item decoration.
        int offset = getContext().getResources().getDimensionPixelOffset(R.dimen.carousel_separator_height);
        carouselView.addItemDecoration(new ItemVerticalOffsetDecoration(offset));

        carouselItemAnimator = new CarouselItemAnimator(false);
        carouselView.setItemAnimator(carouselItemAnimator);

        carouselView.setAdapter(mAdapter);

        // Each scroll adds dy to currentScroll; whenever position 0 is visible the parent gets a
        // count of 0 with false, plus whether the user is on the live scene.
        carouselView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentScroll += dy;
                if (carouselLayoutManager.findFirstVisibleItemPosition() == 0) {
                    mParent.updateCarouselMsgBar(0, false, userSceneNr == currentSceneNr);
                }
            }
        });

        return view;
    }

    /**
     * Automatically called when a fragment is attached to its parent.
     *
     * @param context Context from where the fragment is attached
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a context without the listener throws, so mParent is set before any other
        // callback uses it.
        if (context instanceof CarouselFragmentListener) {
            mParent = (CarouselFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement CarouselFragmentListener");
        }

    }

    /**
     * Automatically called when a fragment is resumed
     */
    @Override
    public void onResume() {
        super.onResume();
        // Send the screen track event
        HashMap<String, Object> mImpressionProperties = new HashMap<>();
        // A screen event with empty source fields is sent on every resume, stamped with the wall
        // clock in milliseconds.
        mImpressionProperties.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CAROUSEL);
        mImpressionProperties.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        mImpressionProperties.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        mImpressionProperties.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN, mImpressionProperties);

        // Notify the carousel thread of the current scene
        if (currentSceneNr > 0 && currentSceneNr == userSceneNr) {
            // The scene travels in arg1; only a positive scene on which the user is live is sent.
            Message msg = Message.obtain(null, CarouselThread.GET_SCENE_START_TIME, currentSceneNr, 0);
            if (CarouselThread.wrapperHandler != null) {
                CarouselThread.wrapperHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Automatically called when the fragment is detached
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Automatically called when the fragment is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * CarouselInteface implementation.
     * Paints the cards received for this scene number.
     *
     * @param cardsToDraw List of new cards received
     */
    @Override
    public void onRowsToDraw(ArrayList<CarouselCell> cardsToDraw) {
        // Does nothing unless the fragment is added. The first card's scene number stands for the
        // whole batch, so each list must hold one scene.
        if (isAdded()) {
            //Filter the received cards in order to paint them in correct order
            if (cardsToDraw.size() > 0) {
                int sceneReceived = cardsToDraw.get(0).getSceneNr();

                // Only a newer scene moves the live counter; batches for older scenes never lower
                // it.
                if (sceneReceived > currentSceneNr) {
                    showFeedbackCell = false;
                    cellsPriorToFeedback = 0;
                    currentSceneNr = sceneReceived;
                    currentScroll = 0;
                }

                // Frozen path. Example: user on 2, live 3, cards for 4 arrive: live becomes 4, and
                // with isRewind set the cards are only prepended to allCarouselItems[4], leaving
                // the screen as it is.
                if (isRewind || (isCommercialAdded && (currentSceneNr == (userSceneNr + 1)))) {
                    // No touch commercial: carousel list is frozen. Pending list is stored
                    if (sceneReceived != userSceneNr) {
                        if (allCarouselItems.get(sceneReceived) != null) {
                            allCarouselItems.get(sceneReceived).addAll(0, cardsToDraw);
                        } else {
                            allCarouselItems.put(sceneReceived, cardsToDraw);
                        }
                    } else {
                        // Cards for the viewed scene, such as the reply to the GET_SCENE sent by
                        // goToPreviousScene, are shown and cached.
                        carouselItems.addAll(0, cardsToDraw);
                        //Then we update the allCarouselItems map
                        ArrayList<CarouselCell> sceneCards = null;
                        if (allCarouselItems.get(sceneReceived) == null) {
                            sceneCards = new ArrayList<>();
                            allCarouselItems.put(sceneReceived, sceneCards);
                        } else {
                            sceneCards = allCarouselItems.get(sceneReceived);
                        }
                        sceneCards.addAll(0, cardsToDraw);
                        mAdapter.notifyItemRangeInserted(0, cardsToDraw.size());
                    }
                } else {
                    // Live path. Example: live and viewed scene 3, cards for 4 arrive: live
                    // becomes 4 above, then here the viewed scene becomes 4, the screen is
                    // emptied, GET_SCENE_START_TIME 4 is sent and the cards go on top and into the
                    // cache.
                    showFeedbackCell = false;
                    cellsPriorToFeedback += cardsToDraw.size();
                    if (sceneReceived != userSceneNr) {
                        userSceneNr = sceneReceived;
                        int numberOfCells = carouselItems.size();
                        carouselItems.clear();
                        mAdapter.notifyItemRangeRemoved(0, numberOfCells);
                        // The thread is told the scene again (GET_SCENE_START_TIME) only when the user is
                        // back on the live scene. A scene number of 0 is never sent.
                        if (currentSceneNr > 0 && currentSceneNr == userSceneNr) {
                            Message msg = Message.obtain(null, CarouselThread.GET_SCENE_START_TIME, currentSceneNr, 0);
                            if (CarouselThread.wrapperHandler != null) {
                                CarouselThread.wrapperHandler.sendMessage(msg);
                            }
                        }
                    }
                    userSceneNr = sceneReceived;
                    carouselItems.addAll(0, cardsToDraw);
                    //Then we update the allCarouselItems map
                    ArrayList<CarouselCell> sceneCards = null;
                    if (allCarouselItems.get(sceneReceived) == null) {
                        sceneCards = new ArrayList<>();
                        allCarouselItems.put(sceneReceived, sceneCards);
                    } else {
                        sceneCards = allCarouselItems.get(sceneReceived);
                    }
                    sceneCards.addAll(0, cardsToDraw);
                    mAdapter.notifyItemRangeInserted(0, cardsToDraw.size());
                }

                // A commercial deferred by onCommercialCellsReceived is replayed now that cards
                // exist; otherwise the parent's buttons are refreshed from paintIcons.
                if (isCommercialPending) {
                    isCommercialPending = false;
                    onCommercialCellsReceived(currentSceneNr);
                } else {
                    mParent.updateCarouselButtons(paintIcons());
                }

                // On an older scene the list jumps to the top. On the live scene, if the user has
                // scrolled away from the top, the parent is told how many cards arrived instead of
                // the list moving.
                if (userSceneNr != currentSceneNr) {
                    carouselView.scrollToPosition(0);
                } else {
                    if (carouselLayoutManager.findFirstVisibleItemPosition() != 0) {
                        mParent.updateCarouselMsgBar(cardsToDraw.size(), true, userSceneNr == currentSceneNr);
                    }
                    else {
                        carouselView.scrollToPosition(0);
                    }
                }
            }

            // Outside rewind, an active commercial moves the user to the live scene;
            // goToCurrentScene returns null when the user is already there.
            if (!isRewind) {
                if (isCommercialAdded) {
                    mParent.updateCarouselButtons(goToCurrentScene());
                }
            }
        }
    }

    /**
     * Performs analytics whenever a new scene is reached.
     */
    private void sendNewSceneEvent(float movieTime) {
        // Zero or negative movie times send no event.
        if (movieTime > 0) {
            HashMap<String, Object> mSceneImpressionProperties = new HashMap<>();
            mSceneImpressionProperties.put(AnalyticsKeys.MOVIE_ID, movieId);
            mSceneImpressionProperties.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
            mSceneImpressionProperties.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
            mSceneImpressionProperties.put(AnalyticsKeys.MOVIE_TIME, movieTime);
            FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(FrontAnalyticsUtils.SCENE_IMPRESSION, mSceneImpressionProperties);
        }
    }

    /**
     * Passes the carousel handler to the parent as card listener.
     */
    @Override
    public void onSendCarouselCardListenerReceived() {
        // Passes the handler stored by setHandler.
        if (isAdded()) {
            mParent.setCarouselCardListener(carouselHandler);
        }
    }

    /**
     * Handles messages received from the carousel thread.
     *
     * @param msg Message sent by the carousel thread
     * @return always false
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Messages are ignored once the fragment is not added, except 17, so the close request
        // still reaches the parent. Each case casts msg.obj to the type it expects.
        if (isAdded() || msg.what == 17) {
            switch (msg.what) {
                case 1:
                    //Method to paint the received rows
                    onRowsToDraw((ArrayList<CarouselCell>) msg.obj);
                    break;
                case 2:
                    onSendCarouselCardListenerReceived();
                    break;
                // Both 3 and 4 stop the thread through destroyCarousel before calling the parent.
                case 3:
                    destroyCarousel();
                    mParent.onCallEndMovie();
                    break;
                case 4:
                    destroyCarousel();
                    mParent.onCallOffMovie();
                    break;
                case 5:
                    // Clears the pause flag and reports to the parent that the movie is not
                    // playing.
                    isPaused = false;
                    mParent.setPlayingMovie(false);
                    mParent.onCallReadyMovie();
                    break;
                case 6:
                    // With a break active, the commercial scene is removed before playing is
                    // reported.
                    if (isPaused) {
                        deleteCommercialScene();
                    }
                    mParent.setPlayingMovie(true);
                    break;
                case 7:
                    // The pause flag is set before onCommercialCellsReceived runs; obj carries the
                    // scene number as an Integer.
                    isPaused = true;
                    mParent.setPlayingMovie(true);
                    onCommercialCellsReceived((int) msg.obj);
                    break;
                case 8:
                    movieSceneData = (MovieSceneNr) msg.obj;
                    mParent.onSetMovieLength(movieSceneData.getMovieLength());
                    break;
                case 9:
                    // The current timeline always follows the movie time; the user timeline is
                    // left alone while the user browses back.
                    movie_time = (float) msg.obj;
                    mParent.updateTimeLineCurrent((float) msg.obj);
                    if (!isRewind) {
                        mParent.updateTimeLineUser((float) msg.obj, isPaused);
                    }
                    break;
                case 10:
                    onFeedbackReceived((int) msg.obj);
                    break;
                case 11:
                    onCarouselError();
                    break;
                case 15:
                    // For 15 and 12 the MenuResponse carries its own listener, which receives the
                    // answer directly.
                    MenuResponse content = (MenuResponse) msg.obj;
                    content.getMenuListener().onAvailabilityChecked(content.isCategoryAvailable(), content.getCategory());
                    break;
                case 12:
                    MenuResponse receivedContent = (MenuResponse) msg.obj;
                    receivedContent.getMenuListener().onCardsProcessed(receivedContent.getCarouselCards(), receivedContent.getCategory());
                    break;
                case 13:
                    // 13 and 14 add the first feedback cell with false and true; 18 adds a share
                    // cell. All go through onRowsToDraw.
                    addFirstFeedbackCell(false, (int) msg.obj);
                    break;
                case 14:
                    addFirstFeedbackCell(true, (int) msg.obj);
                    break;
                case 18:
                    addFirstShareCell((int) msg.obj);
                    break;
                case 16:
                    sendNewSceneEvent((float) msg.obj);
                    break;
                case 17:
                    mParent.onDestroyAndCloseCarousel();
                    break;
                default:
                    break;
            }
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }


    /**
     * Method to show the feedback cell.
     *
     * @param sceneNr The scene number to show the cell
     */
    private void onFeedbackReceived(int sceneNr) {
        // Only the live scene gets the cell; while rewinding just the flag is set. The cell goes
        // on screen but not into allCarouselItems, so it is absent when the scene is redrawn from
        // the cache.
        if (sceneNr == currentSceneNr) {
            showFeedbackCell = true;
            if (!isRewind) {
                FeedBackCell feedBackCell = new FeedBackCell();
                carouselItems.add(0, feedBackCell);
                mAdapter.notifyItemInserted(0);
                if (carouselLayoutManager.findFirstVisibleItemPosition() != 0) {
                    // The parent is told that one item arrived when the user has scrolled away
                    // from the top.
                    mParent.updateCarouselMsgBar(1, true, userSceneNr == currentSceneNr);
                }
                else {
                    carouselView.scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Ends the carousel if an error occurs.
     */
    private void onCarouselError() {
        mParent.onShowCarouselError();
    }

    /**
     * Stores the handler that is passed to the parent as carousel card listener.
     *
     * @param mHandler Handler to store
     */
    @Override
    public void setHandler(Handler mHandler) {
        this.carouselHandler = mHandler;
    }

    /**
     * Stops the carousel thread
     */
    public void destroyCarousel() {
        // Works only while added. The callback is cleared before quit, and the field is nulled so
        // a second call does nothing.
        if (isAdded() && mCarouselThread != null) {
            mCarouselThread.setCallback(null);
            mCarouselThread.quit();
            mCarouselThread = null;
        }
    }

    /**
     * Starts a break after scene sceneNr: the live scene becomes sceneNr + 1 and holds one
     * CommercialCell. Example with cards on screen: sceneNr 5, user on 5, live becomes 6, the
     * screen shows only the commercial and goToCurrentScene moves the user to 6. With the user on
     * 3, 6 != 4, so scene 6 is only cached.
     */
    @Override
    public void onCommercialCellsReceived(int sceneNr) {
        if (isAdded()) {
            currentSceneNr = sceneNr;
            // If there is nothing on screen yet, the commercial is deferred (isCommercialPending)
            // and the thread is asked (GET_SCENE) for the cards of this scene; onRowsToDraw replays the
            // commercial when they arrive.
            if (carouselItems == null || carouselItems.size() == 0) {
                isCommercialPending = true;
                userSceneNr = currentSceneNr;
                Message msg = Message.obtain(null, CarouselThread.GET_SCENE, currentSceneNr, 0);
                if (CarouselThread.wrapperHandler != null) {
                    CarouselThread.wrapperHandler.sendMessage(msg);
                }
            } else {
                // isCommercialAdded is set in both branches below, cached-only breaks included.
                isCommercialAdded = true;
                isPaused = true;
                currentSceneNr++;

                // Send the screen track event
                HashMap<String, Object> mImpressionProperties = new HashMap<>();
                mImpressionProperties.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CAROUSEL_COMMERCIAL_BREAK);
                mImpressionProperties.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
                mImpressionProperties.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
                mImpressionProperties.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
                FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN, mImpressionProperties);

                if (currentSceneNr == (userSceneNr + 1)) {
                    CommercialCell commercialCell = new CommercialCell();
                    commercialCell.setSceneNr(currentSceneNr);
                    int numberOfCells = carouselItems.size();
                    carouselItems.clear();
                    mAdapter.notifyItemRangeRemoved(0, numberOfCells);
                    carouselItems.add(commercialCell);

                    // The cache gets its own ArrayList, so later changes to carouselItems leave
                    // the stored commercial scene alone.
                    ArrayList<CarouselCell> carouselCopy = new ArrayList<>();
                    carouselCopy.addAll(carouselItems);

                    allCarouselItems.put(currentSceneNr, carouselCopy);

                    mAdapter.notifyItemInserted(0);
                    // Rewind state is reset because the user is taken to the live scene right
                    // after.
                    carouselItemAnimator.updateIsGoingBack(false);
                    isRewind = false;
                    currentScroll = 0;

                    mParent.updateCarouselButtons(goToCurrentScene());
                } else {
                    CommercialCell commercialCell = new CommercialCell();
                    commercialCell.setSceneNr(currentSceneNr);
                    ArrayList<CarouselCell> cellsSceneList = new ArrayList<>();
                    cellsSceneList.add(commercialCell);
                    allCarouselItems.put(currentSceneNr, cellsSceneList);
                }
            }
        }
    }

    /**
     * Steps back one scene. It uses the stored cards when there are any; otherwise it clears the
     * view and asks the thread (GET_SCENE) to send that scene again. If the fragment is not added or
     * the user is already at scene 0, it returns the last navigation state unchanged.
     */
    public SceneNavigation goToPreviousScene() {
        // Starts from the last state so callers get a usable value when nothing changes.
        SceneNavigation navigation = lastSceneNavigation;
        if (isAdded()) {
            if (userSceneNr >= 1) {
                // The animator is put in backward mode before the list is swapped.
                carouselItemAnimator.updateIsGoingBack(true);
                isRewind = true;
                userSceneNr--;

                // Example: user 4 goes to 3. With a cache for 3 the screen is refilled from it;
                // without one the screen stays empty and GET_SCENE 3 is sent, and since isRewind
                // is set, onRowsToDraw draws the reply when it arrives.
                if (allCarouselItems.get(userSceneNr) != null) {
                    int numberOfCells = carouselItems.size();
                    carouselItems.clear();
                    mAdapter.notifyItemRangeRemoved(0, numberOfCells);
                    carouselItems.addAll(0, allCarouselItems.get(userSceneNr));
                    mAdapter.notifyItemRangeInserted(0, allCarouselItems.get(userSceneNr).size());
                } else {
                    int numberOfCells = carouselItems.size();
                    carouselItems.clear();
                    mAdapter.notifyItemRangeRemoved(0, numberOfCells);
                    Message msg = Message.obtain(null, CarouselThread.GET_SCENE, userSceneNr, 0);
                    if (CarouselThread.wrapperHandler != null) {
                        CarouselThread.wrapperHandler.sendMessage(msg);
                    }
                }

                currentScroll = 0;

                navigation = paintIcons();
            }
        }
        return navigation;
    }

    /**
     * Moves the view one scene toward the live one. Returns null when not added or already live.
     * Without cached cards for the next scene the list is left as it is and nothing is requested.
     * Reaching the live scene sets isRewind here, but paintIcons clears it again.
     */
    public SceneNavigation goToNextScene() {
        SceneNavigation navigation = null;
        if (isAdded()) {
            if (userSceneNr >= currentSceneNr) {
                isRewind = false;
            } else {
                carouselItemAnimator.updateIsGoingBack(false);
                isRewind = true;
                userSceneNr++;

                if (allCarouselItems.get(userSceneNr) != null) {
                    int numberOfCells = carouselItems.size();
                    carouselItems.clear();
                    mAdapter.notifyItemRangeRemoved(0, numberOfCells);
                    carouselItems.addAll(0, allCarouselItems.get(userSceneNr));
                    mAdapter.notifyItemRangeInserted(0, carouselItems.size());
                }

                currentScroll = 0;

                navigation = paintIcons();
            }
        }
        return navigation;
    }

    /**
     * Jumps straight to the live scene, refilling the screen from the cache if present. Returns
     * null when not added or already live, in which case only isRewind is cleared.
     */
    public SceneNavigation goToCurrentScene() {
        SceneNavigation navigation = null;
        if (isAdded()) {
            if (userSceneNr == currentSceneNr) {
                isRewind = false;
            } else {
                carouselItemAnimator.updateIsGoingBack(false);
                isRewind = false;
                userSceneNr = currentSceneNr;
                if (allCarouselItems.get(userSceneNr) != null) {
                    int numberOfCells = carouselItems.size();
                    carouselItems.clear();
                    mAdapter.notifyItemRangeRemoved(0, numberOfCells);
                    carouselItems.addAll(0, allCarouselItems.get(userSceneNr));
                    mAdapter.notifyItemRangeInserted(0, carouselItems.size());
                }
                currentScroll = 0;

                navigation = paintIcons();
            }
        }
        return navigation;
    }

    /**
     * Back is allowed above scene 0, forward whenever the view is behind the live scene. Example:
     * user 2, live 4 gives scene 2 with both true; user 0, live 0 gives both false. When not
     * added, lastSceneNavigation is returned unchanged.
     */
    public SceneNavigation paintIcons() {
        SceneNavigation navigation = lastSceneNavigation;

        if (isAdded()) {
            navigation = new SceneNavigation();
            navigation.setSceneNr(userSceneNr);
            if (userSceneNr != 0) {
                navigation.setCanGoToPreviousScene(true);
            } else {
                navigation.setCanGoToPreviousScene(false);
            }
            if (userSceneNr != currentSceneNr) {
                navigation.setCanGoToNextScene(true);
            } else {
                navigation.setCanGoToNextScene(false);
            }

            lastSceneNavigation = navigation;

            // The top padding uses the back-to-scene size while behind the live scene and the
            // normal size on it.
            if (userSceneNr == currentSceneNr) {
                isRewind = false;
                carouselView.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.carousel_list_side_padding),
                        getContext().getResources().getDimensionPixelSize(R.dimen.carousel_list_top_padding),
                        getContext().getResources().getDimensionPixelSize(R.dimen.carousel_list_side_padding),
                        getContext().getResources().getDimensionPixelSize(R.dimen.carousel_list_bottom_padding));
            } else {
                carouselView.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.carousel_list_side_padding),
                        getContext().getResources().getDimensionPixelSize(R.dimen.carousel_list_backtoscene_padding),
                        getContext().getResources().getDimensionPixelSize(R.dimen.carousel_list_side_padding),
                        getContext().getResources().getDimensionPixelSize(R.dimen.carousel_list_bottom_padding));
            }
        }

        return navigation;
    }

    /**
     * Does nothing until onCreateView has created the list.
     */
    public void scrollToTop() {
        if (carouselView != null) {
            carouselView.scrollToPosition(0);
        }
    }

    /**
     * Ends a break: a carousel screen event is sent and the commercial scene is dropped from the
     * cache. Example: break after 5 with the user moved to 6: outside rewind the live scene drops
     * to 5, which equals 6 - 1, so goToPreviousScene brings the user back to scene 5.
     */
    private void deleteCommercialScene() {
        if (isAdded()) {
            // Send the screen track event
            HashMap<String, Object> mImpressionProperties = new HashMap<>();
            mImpressionProperties.put(AnalyticsKeys.NAME, FrontAnalyticsUtils.CAROUSEL);
            mImpressionProperties.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
            mImpressionProperties.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
            mImpressionProperties.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
            FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.SCREEN, mImpressionProperties);

            // The flags change only while paused; while rewinding, the screen and currentSceneNr
            // stay as they are.
            if (isPaused) {
                isPaused = false;
                isCommercialAdded = false;
                allCarouselItems.delete(currentSceneNr);
                // The single commercial cell at index 0 is taken out of carouselItems and
                // announced as removed. The list is then refilled by goToPreviousScene or new rows.
                if (!isRewind) {
                    carouselItems.remove(0);
                    mAdapter.notifyItemRangeRemoved(0, 1);
                    currentSceneNr--;
                    if (currentSceneNr == (userSceneNr - 1)) {
                        mParent.updateCarouselButtons(goToPreviousScene());
                    }
                }
            }
        }
    }

    /**
     * Wraps one FeedBackFirstCell for sceneNr in a list and feeds it through onRowsToDraw, so it
     * is placed, cached and counted like any card and can start a newer scene.
     */
    private void addFirstFeedbackCell(boolean isPositive, int sceneNr) {
        if (isAdded()) {
            FeedBackFirstCell feedBackFirstCell = new FeedBackFirstCell(isPositive);
            feedBackFirstCell.setSceneNr(sceneNr);
            ArrayList<CarouselCell> cellList = new ArrayList<CarouselCell>();
            cellList.add(feedBackFirstCell);
            onRowsToDraw(cellList);
        }
    }

    /**
     * Same as addFirstFeedbackCell, with a ShareCell.
     */
    private void addFirstShareCell(int sceneNr) {
        if (isAdded()) {
            ShareCell shareCell = new ShareCell();
            shareCell.setSceneNr(sceneNr);
            ArrayList<CarouselCell> cellList = new ArrayList<CarouselCell>();
            cellList.add(shareCell);
            onRowsToDraw(cellList);
        }
    }

    /**
     * Starts a repeating timer
     */
    private void startTimer() {

        // new Handler() binds to the Looper of the calling thread, so this must run on a thread
        // that has one.
        clockHandler = new Handler();

        // The runnable only posts itself again 60000 ms later, so the cycle repeats until stop
        // removes it.
        mTickRunnable = new Runnable() {
            public void run()
            {
                clockHandler.postDelayed(this, 60000);
            }
        };
        /*
        * Time interval = 1 minute (60000 milliseconds)
        **/
        clockHandler.postDelayed(mTickRunnable, 60000);
    }

    /**
     * Stops the timer
     */
    private void stop() {
        // Does nothing if startTimer never ran.
        if (clockHandler != null) {
            clockHandler.removeCallbacks(mTickRunnable);
        }
    }

    /**
     * Applies like flags keyed by card id to every cached card and to the mini cards in its
     * relations: both ends of each DupleRel entry and each SingleRel entry. Cards with a null user
     * are skipped. Cells of the viewed scene are redrawn at their index within the cached list,
     * which matches the screen when it shows exactly that list.
     */
    public void setCardsAreLiked(HashMap<String, Boolean> cardsAreLiked) {
        //Checking the carousel list of cards and update them
        if (allCarouselItems != null) {
            // keyAt walks the scene numbers in ascending order; get then returns the list stored
            // under that number.
            for (int i = 0; i < allCarouselItems.size(); i++) {
                int sceneNr = allCarouselItems.keyAt(i);
                ArrayList<CarouselCell> carouselCells = allCarouselItems.get(sceneNr);
                if (carouselCells != null && carouselCells.size() != 0) {
                    for (int j = 0; j < carouselCells.size(); j++) {
                        // Cells without a card or card id are skipped, their relations included.
                        if (carouselCells.get(j).getCard() != null && carouselCells.get(j).getCard().getMiniCard().getCardId() != null) {
                            if (cardsAreLiked.containsKey(carouselCells.get(j).getCard().getMiniCard().getCardId())) {
                                if (carouselCells.get(j).getCard().getMiniCard().getUser() != null) {
                                    carouselCells.get(j).getCard().getMiniCard().getUser().setIsLiked(cardsAreLiked.get(carouselCells.get(j).getCard().getMiniCard().getCardId()));
                                    //Call the adapter and update the processed card
                                    if (carouselCells.get(j).getSceneNr() == userSceneNr) {
                                        // One cell can be notified several times if several of its
                                        // cards match; each call only redraws position j.
                                        mAdapter.notifyItemChanged(j);
                                    }
                                }
                            }
                            //checking the carousel relations
                            if (carouselCells.get(j).getCard().getRelations() != null && carouselCells.get(j).getCard().getRelations().length != 0) {
                                for (Relation relData : carouselCells.get(j).getCard().getRelations()) {
                                    if (relData instanceof DupleRel) {
                                        for (DupleRelData dupRelData : ((DupleRel) relData).getData()) {
                                            if (dupRelData.getFrom() != null && dupRelData.getFrom().getCardId() != null && cardsAreLiked.containsKey(dupRelData.getFrom().getCardId())) {
                                                if (dupRelData.getFrom().getUser() != null) {
                                                    dupRelData.getFrom().getUser().setIsLiked(cardsAreLiked.get(dupRelData.getFrom().getCardId()));
                                                    //Call the adapter and update the processed card
                                                    if (carouselCells.get(j).getSceneNr() == userSceneNr) {
                                                        mAdapter.notifyItemChanged(j);
                                                    }
                                                }
                                            }
                                            if (dupRelData.getTo() != null && dupRelData.getTo().getCardId() != null && cardsAreLiked.containsKey(dupRelData.getTo().getCardId())) {
                                                if (dupRelData.getTo().getUser() != null) {
                                                    dupRelData.getTo().getUser().setIsLiked(cardsAreLiked.get(dupRelData.getTo().getCardId()));
                                                    //Call the adapter and update the processed card
                                                    if (carouselCells.get(j).getSceneNr() == userSceneNr) {
                                                        mAdapter.notifyItemChanged(j);
                                                    }
                                                }
                                            }
                                        }
                                    } else if (relData instanceof SingleRel) {
                                        for (MiniCard miniCard : ((SingleRel) relData).getData()) {
                                            if (miniCard.getCardId() != null && cardsAreLiked.containsKey(miniCard.getCardId())) {
                                                if (miniCard.getUser() != null) {
                                                    miniCard.getUser().setIsLiked(cardsAreLiked.get(miniCard.getCardId()));
                                                    //Call the adapter and update the processed card
                                                    if (carouselCells.get(j).getSceneNr() == userSceneNr) {
                                                        mAdapter.notifyItemChanged(j);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }
}
