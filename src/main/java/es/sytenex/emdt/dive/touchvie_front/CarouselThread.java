/*
 * Runs a background looper that forwards carousel messages to a SceneManager through
 * CarouselCallback. Callers construct the thread, call setCallback and init, then start it;
 * onLooperPrepared gives the listener a Handler bound to this thread, creates the SceneManager,
 * and notifies the callback handler. handleMessage then unboxes message.obj into the matching
 * callback method on this thread.
 */
package es.sytenex.emdt.dive.touchvie_front;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import es.sytenex.emdt.dive.touchvie_client.carousel.CarouselCallback;
import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_front.data.MenuResponse;
import es.sytenex.emdt.dive.touchvie_front.data.MovieSceneNr;
import es.sytenex.emdt.dive.touchvie_front.managers.SceneManager;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselListener;

import java.util.ArrayList;

public class CarouselThread extends HandlerThread implements Handler.Callback {

    /**
     * Codes matched against message.what in handleMessage; those used as case labels must stay
     * distinct or the switch will not compile.
     */
    public static final int MSG_OFF_RECEIVED = 107;
    public static final int MSG_END_RECEIVED = 108;
    public static final int MSG_PLAYING_RECEIVED = 109;
    public static final int MSG_PAUSE_RECEIVED = 105;
    public static final int MSG_READY_RECEIVED = 106;
    /**
     * This code and GET_SCENE have no case in handleMessage, so such messages fall to default and
     * are dropped.
     */
    public static final int MSG_PUSH_CARD = 102;
    public static final int MSG_PAINT_CAROUSELCARDS = 103;
    public static final int MSG_PRELOAD_CAROUSELCARDS = 104;
    public static final int MSG_CLOSE_CAROUSEL_ACTIVITY = 227;

    public static final int SEND_HANDLER = 110;
    public static final int CHUNK_RECEIVED = 111;
    public static final int MSG_SEND_FEEDBACK = 113;
    public static final int SHOW_ERROR = 114;
    public static final int MSG_MENU_CARDS = 115;
    public static final int INITIAL_FEEDBACK = 116;
    public static final int EMPTY_SCENE = 117;
    public static final int CHECKED_CATEGORY = 118;
    public static final int MSG_SEND_SHARE = 119;
    public static final int MSG_UPDATE_CURRENT_TIME = 112;
    public static final int GET_SCENE_START_TIME = 1111;
    public static final int GET_SCENE = 1110;

    private Context context;
    private CarouselListener listener = null;
    /**
     * Set by a SEND_HANDLER message; static, so the last value received by any instance is seen by
     * all.
     */
    public static Handler wrapperHandler;
    /**
     * Static but written by init, so each init call replaces it for every instance.
     */
    public static SdkFrontInterface RESTInterface = null;
    /**
     * Set in onLooperPrepared, which runs before this thread's loop delivers any message.
     */
    private CarouselCallback carouselCardListener = null;
    private Handler callback;

    public CarouselThread(String threadName, int priority) {
        super(threadName, priority);
    }

    /**
     * Must be called before start, because onLooperPrepared sends through this handler and passes
     * it to SceneManager.
     */
    public void setCallback(Handler callback) {
        this.callback = callback;
    }

    /**
     * Must also precede start, since onLooperPrepared calls setHandler on the listener.
     */
    public void init(Context context, CarouselListener listener, SdkFrontInterface restInterface) {
        this.context = context;
        this.listener = listener;
        this.RESTInterface = restInterface;
    }

    @Override
    protected void onLooperPrepared() {
        // This object is the handler's Callback, so messages sent to it run handleMessage on this
        // thread.
        Handler preloadHandler = new Handler(this.getLooper(), this);
        this.listener.setHandler(preloadHandler);
        // Released once it holds the handler, so the thread keeps no reference to it.
        this.listener = null;
        carouselCardListener = new SceneManager(context, callback);
        // sendMessage retargets the message to callback, so preloadHandler only supplies a pooled
        // Message with what 2, sent after the SceneManager exists.
        this.callback.sendMessage(preloadHandler.obtainMessage(2));
    }

    @Override
    public boolean handleMessage(Message message) {
        // Example: MSG_PAUSE_RECEIVED with obj Integer 1 calls onGoToPauseMovie(1). A wrong boxed
        // type throws ClassCastException, and a null Integer or Float throws NullPointerException
        // when unboxed.
        switch (message.what) {
            case MSG_OFF_RECEIVED:
                this.carouselCardListener.onGoToOffMovie();
                break;
            case MSG_END_RECEIVED:
                this.carouselCardListener.onGoToEndMovie();
                break;
            case MSG_PLAYING_RECEIVED:
                this.carouselCardListener.onGoToPlaying();
                break;
            case MSG_PAUSE_RECEIVED:
                this.carouselCardListener.onGoToPauseMovie((Integer) message.obj);
                break;
            case MSG_READY_RECEIVED:
                this.carouselCardListener.onGoToReadyMovie();
                break;
            case MSG_PAINT_CAROUSELCARDS:
                this.carouselCardListener.onCardsForPaintReceived((ArrayList<String>) message.obj);
                break;
            case MSG_PRELOAD_CAROUSELCARDS:
                this.carouselCardListener.onCardsForPreloadReceived((ArrayList<CardData2>) message.obj);
                break;
            case MSG_CLOSE_CAROUSEL_ACTIVITY:
                this.carouselCardListener.closeCarouselActivity();
                break;
            case MSG_SEND_FEEDBACK:
                this.carouselCardListener.sendFeedback((Integer) message.obj);
                break;
            // The one case that skips the SceneManager and only stores the handler.
            case SEND_HANDLER:
                wrapperHandler = (Handler) message.obj;
                break;
            case CHUNK_RECEIVED:
                this.carouselCardListener.onSceneNrReceived((MovieSceneNr) message.obj);
                break;
            case SHOW_ERROR:
                this.carouselCardListener.showCarouselError();
                break;
            case MSG_MENU_CARDS:
                this.carouselCardListener.sendMenuCards((MenuResponse) message.obj);
                break;
            case INITIAL_FEEDBACK:
                this.carouselCardListener.sendInitialFeedback((Integer) message.obj);
                break;
            case EMPTY_SCENE:
                this.carouselCardListener.sendEmptyScene((Integer) message.obj);
                break;
            case CHECKED_CATEGORY:
                this.carouselCardListener.sendCheckedCategoryResult((MenuResponse) message.obj);
                break;
            case MSG_SEND_SHARE:
                this.carouselCardListener.sendShare((Integer) message.obj);
                break;
            case MSG_UPDATE_CURRENT_TIME:
                this.carouselCardListener.updateCurrentTime((Float) message.obj);
                break;
            case GET_SCENE_START_TIME:
                this.carouselCardListener.sendSubsceneStartTime((Float) message.obj);
                break;
            default:
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage, which a plain Handler
        // leaves empty.
        return false;
    }
}
