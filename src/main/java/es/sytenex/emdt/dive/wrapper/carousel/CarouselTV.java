/*
 * Drives a content carousel from TV broadcast signals that arrive over a socket shared through the
 * BlackBoard singleton. The constructor registers the instance on BlackBoard and then either
 * retunes the socket manager held there or opens it; when no token is stored, it first asks for
 * one with the stored refresh token. onErrorReceived repeats that reconnection after a token
 * refresh. Each socket callback sets BlackBoard's commercial, end and off flags and tells the
 * listener what to show, but during a soft pause it only records the signal in lastSignal, which
 * update replays once the soft pause ends. update is the periodic step that moves offsets, scenes
 * and movie time while holding the scope's lock.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

import android.content.Context;
import android.widget.RelativeLayout;

import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.restmanager.Utils;
import es.sytenex.emdt.dive.restmanager.datawrappers.AuthData;
import es.sytenex.emdt.dive.restmanager.eventbus.CloseSession;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusIds;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusManager;
import es.sytenex.emdt.dive.restmanager.listeners.AuthListener;
import es.sytenex.emdt.dive.restmanager.restmanager.Auth;
import es.sytenex.emdt.dive.socket.SocketIO;
import es.sytenex.emdt.dive.socket.listeners.SocketIOListener;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.util.HashMap;

public class CarouselTV extends CarouselAudio implements SocketIOListener {

    private String host;

    private int port;

    /**
     * Holds this object once the constructor runs; it is what gets registered as BlackBoard's
     * carousel and as the socket listener, including from inside the anonymous token callbacks.
     */
    private CarouselTV instance = null;

    private HashMap<Integer, RelativeLayout> areasBackground = new HashMap<>();

    /**
     * Subscene taken from the start offset of a pause signal that arrived during a soft pause; -1
     * means none is pending, and update resets it to -1 after replaying the pause.
     */
    private int lastPausedScene = -1;

    /**
     * Last broadcast signal seen during a soft pause, or NONE when nothing awaits replay; update
     * shows it and resets it to NONE once the soft pause is lifted.
     */
    private TVSignals lastSignal = TVSignals.NONE;

    private enum TVSignals {
        PLAYING, PAUSE, END, OFF, NONE;
    }

    private Context ctx;

    /**
     * Host exactly as passed to the constructor, used when onErrorReceived reopens the socket.
     */
    private String hostUrl;

    private String url;

    /**
     * Channel whose synchronization data is requested right after each socket open.
     */
    private String channel;

    public CarouselTV(RelativeLayout backgroundLayout, CarouselAlgoListener listener, String host, String url,
                      String channel, Context context) {
        super(listener);
        instance = this;

        areasBackground.clear();

        ctx = context;

        hostUrl = host;

        this.url = url;

        this.channel = channel;

        // Registering happens before any socket work, so callbacks that look up subscenes through
        // BlackBoard's carousel already reach this object; when BlackBoard has no socket manager,
        // nothing else is done here.
        BlackBoard.getInstance().setCarousel(instance);

        // If the shared socket is already open, it only retunes the channel. Otherwise, if a socket
        // manager exists, the socket is opened with the stored token. If no token is stored, a new
        // one is requested with the stored refresh token before opening.
        if (BlackBoard.getInstance().socketManager != null && BlackBoard.getInstance().socketManager.isOpen()) {
            BlackBoard.getInstance().socketManager.setListener(instance);
            BlackBoard.getInstance().socketManager.tuneChannel();
        } else if (BlackBoard.getInstance().socketManager != null) {
            // Reached when the socket manager exists but is not open.
            BlackBoard.getInstance().socketManager.setListener(instance);
            if (Utils.checkStoredToken()) {
                BlackBoard.getInstance().socketManager.open(url, host,
                        Utils.getStoredToken(context), context);
                BlackBoard.getInstance().socketManager.getSynchroData(channel);
            }
            else {
                // Only onGetDiveToken and onError act; every other callback is empty, so those
                // responses leave the socket unopened.
                AuthListener listener2 = new AuthListener() {
                    @Override
                    public void onGetDiveToken(AuthData authData) {
                        // The token is read back from storage rather than taken from authData.
                        BlackBoard.getInstance().socketManager.open(url, host,
                                Utils.getStoredToken(ctx), ctx);
                        BlackBoard.getInstance().socketManager.getSynchroData(channel);
                    }

                    @Override
                    public void onRegDeviceResponse(String s) {

                    }

                    @Override
                    public void onRegDeviceError(RestError restError) {

                    }

                    @Override
                    public void onResponse(String access_token, String refresh_token, String expires_in) {

                    }

                    @Override
                    public void onResponseError(RestError error, Auth.gran_type type) {

                    }

                    @Override
                    public void onResponseFacebook(String access_token, String refresh_token, String expires_in) {

                    }

                    @Override
                    public void onResponseFacebookError(RestError error, Auth.gran_type type) {

                    }

                    @Override
                    public void onPasswordResponse() {

                    }

                    @Override
                    public void onPasswordError(RestError restError) {

                    }

                    @Override
                    public void onVersionResponse() {

                    }

                    @Override
                    public void onVersionError(RestError restError) {

                    }

                    @Override
                    public void onDeleteAccount() {

                    }

                    @Override
                    public void onDeleteAccountError(RestError restError) {

                    }

                    @Override
                    public void onError(RestError error) {
                        // On a failed token request, a CloseSession event is posted on the rest
                        // event bus instead of opening the socket.
                        CloseSession cs = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                        RestEventBusManager.getInstance().post(cs);
                    }
                };
                RestManager.getInstance().getDiveToken(null, null, null,
                        Utils.getStoredRefreshToken(ctx), null, true, 0, 3, listener2);
            }
        }
    }

    /**
     * Ready clears all three state flags and syncs the time ratio; unlike the other signals it
     * queues nothing during a soft pause, so a ready received then is never shown.
     */
    @Override
    public void onReadyReceived(float currentOffset) {
        BlackBoard.getInstance().setTimeRatio(currentOffset);
        BlackBoard.getInstance().inCommercial = false;
        BlackBoard.getInstance().inEnd = false;
        BlackBoard.getInstance().onOff = false;
        if (mListener != null && !BlackBoard.getInstance().isSoftPaused()) {
            mListener.showReady();
        }
    }

    /**
     * Playing clears the commercial, end and off flags and updates the start time before showing
     * playing, or it queues PLAYING for update while soft paused.
     */
    @Override
    public void onPlayingReceived(float startOffset, float currentOffset) {
        // Se verifica si se esta en modo forzado para mostrar la imagen correcta
        if (BlackBoard.getInstance().isSoftPaused())
            lastSignal = TVSignals.PLAYING;

        BlackBoard.getInstance().setTimeRatio(currentOffset);
        BlackBoard.getInstance().inCommercial = false;
        BlackBoard.getInstance().inEnd = false;
        BlackBoard.getInstance().onOff = false;
        setStartTime(startOffset);
        if (mListener != null && !BlackBoard.getInstance().isSoftPaused()) {
            mListener.showPlaying();
        }
    }

    /**
     * A pause is treated as a commercial: inCommercial is set, so update will call
     * setCarouselOffset instead of setOffset. The subscene shown comes from startOffset through
     * BlackBoard's registered carousel, and a hard pause suppresses the display while the flags
     * still change.
     */
    @Override
    public void onPausedReceived(float startOffset, float currentOffset) {
        // Se verifica si se esta en modo forzado para mostrar la imagen correcta
        if (BlackBoard.getInstance().isSoftPaused()) {
            lastSignal = TVSignals.PAUSE;
            // Kept so update can show the scene the broadcast paused on, not the one current when
            // the soft pause ends.
            lastPausedScene = BlackBoard.getInstance().carousel.getSubsceneFromOffset(startOffset);
        }

        BlackBoard.getInstance().setTimeRatio(currentOffset);
        BlackBoard.getInstance().inCommercial = true;
        BlackBoard.getInstance().inEnd = false;
        BlackBoard.getInstance().onOff = false;
        setStartTime(startOffset);
        BlackBoard.getInstance().setOffset();
        if (!BlackBoard.getInstance().isHardPaused()) {
            if (mListener != null && !BlackBoard.getInstance().isSoftPaused()) {
                mListener.showPause(
                        BlackBoard.getInstance().carousel.getSubsceneFromOffset(startOffset));
            }
        }
    }

    /**
     * Pauses locally and shows the subscene for BlackBoard's current offset; unlike the socket
     * callbacks it checks only the hard pause, not the soft pause.
     */
    public void showPause() {
        setPause(true);
        if (!BlackBoard.getInstance().isHardPaused()) {
            if (mListener != null)
                mListener.showPause(BlackBoard.getInstance().carousel.getSubsceneFromOffset(
                        BlackBoard.getInstance().offset));
        }
    }

    /**
     * Makes this carousel the shared socket's listener again without retuning; BlackBoard's
     * socketManager must not be null here, unlike in retuneSocket.
     */
    public void setSocketListener() {
        BlackBoard.getInstance().socketManager.setListener(instance);
    }

    /**
     * An END already queued during the soft pause is not replaced by OFF, so the end screen wins
     * when both arrive in either order. Off also pauses the carousel.
     */
    @Override
    public void onOffReceived() {
        // Se verifica si se esta en modo forzado para mostrar la imagen correcta
        if (BlackBoard.getInstance().isSoftPaused() && lastSignal != TVSignals.END)
            lastSignal = TVSignals.OFF;

        BlackBoard.getInstance().inCommercial = false;
        BlackBoard.getInstance().inEnd = false;
        BlackBoard.getInstance().onOff = true;
        setPause(true);
        if (!BlackBoard.getInstance().isHardPaused()) {
            if (mListener != null && !BlackBoard.getInstance().isSoftPaused()) {
                mListener.showInterrupted();
            }
        }
    }

    /**
     * End sets inEnd and pauses the carousel; during a soft pause END is queued even over an
     * earlier OFF.
     */
    @Override
    public void onEndReceived() {
        // Se verifica si se esta en modo forzado para mostrar la imagen correcta
        if (BlackBoard.getInstance().isSoftPaused())
            lastSignal = TVSignals.END;

        BlackBoard.getInstance().inCommercial = false;
        BlackBoard.getInstance().inEnd = true;
        BlackBoard.getInstance().onOff = false;
        setPause(true);
        if (!BlackBoard.getInstance().isHardPaused()) {
            if (mListener != null && !BlackBoard.getInstance().isSoftPaused()) {
                mListener.showEnd();
            }
        }
    }

    /**
     * A socket error always triggers a token refresh with the stored refresh token. Only on
     * success does it leave the current channel and retune or reopen the socket, this time with
     * hostUrl; on failure it posts CloseSession as the constructor does.
     */
    @Override
    public void onErrorReceived() {
        AuthListener listener2 = new AuthListener() {
            @Override
            public void onGetDiveToken(AuthData authData) {
                onDisconnectFromSocket();

                // Registers again so BlackBoard points at this carousel before the socket resumes.
                BlackBoard.getInstance().setCarousel(instance);

                if (BlackBoard.getInstance().socketManager != null && BlackBoard.getInstance().socketManager.isOpen()) {
                    BlackBoard.getInstance().socketManager.setListener(instance);
                    BlackBoard.getInstance().socketManager.tuneChannel();
                } else if (BlackBoard.getInstance().socketManager != null) {
                    BlackBoard.getInstance().socketManager.setListener(instance);
                    BlackBoard.getInstance().socketManager.open(url, hostUrl,
                            Utils.getStoredToken(ctx), ctx);
                    BlackBoard.getInstance().socketManager.getSynchroData(channel);
                }
            }

            @Override
            public void onRegDeviceResponse(String s) {

            }

            @Override
            public void onRegDeviceError(RestError restError) {

            }

            @Override
            public void onResponse(String access_token, String refresh_token, String expires_in) {

            }

            @Override
            public void onResponseError(RestError error, Auth.gran_type type) {

            }

            @Override
            public void onResponseFacebook(String access_token, String refresh_token, String expires_in) {

            }

            @Override
            public void onResponseFacebookError(RestError error, Auth.gran_type type) {

            }

            @Override
            public void onPasswordResponse() {

            }

            @Override
            public void onPasswordError(RestError restError) {

            }

            @Override
            public void onVersionResponse() {

            }

            @Override
            public void onVersionError(RestError restError) {

            }

            @Override
            public void onDeleteAccount() {

            }

            @Override
            public void onDeleteAccountError(RestError restError) {

            }

            @Override
            public void onError(RestError error) {
                CloseSession cs = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                RestEventBusManager.getInstance().post(cs);
            }
        };
        RestManager.getInstance().getDiveToken(null, null, null,
                Utils.getStoredRefreshToken(ctx), null, true, 0, 3, listener2);
    }

    /**
     * Leaves the channel on the SocketIO singleton, not on BlackBoard's socketManager, and does
     * nothing when that singleton is null.
     */
    public void onDisconnectFromSocket() {
        if (SocketIO.getInstance() != null) {
            SocketIO.getInstance().disconnectFromChannel();
        }
    }

    public String getHost() {
        return host;
    }

    /**
     * Returns the enum constant's name, such as "PAUSE", or "NONE" when nothing is queued.
     */
    public String getLastSignal() {
        return lastSignal.toString();
    }

    public int getPort() {
        return port;
    }

    /**
     * Like the open-socket branch of the constructor, but without checking that the socket is
     * open, and doing nothing when no socket manager exists.
     */
    public void retuneSocket() {
        if (BlackBoard.getInstance().socketManager != null) {
            BlackBoard.getInstance().socketManager.setListener(instance);
            BlackBoard.getInstance().socketManager.tuneChannel();
        }
    }

    /**
     * Returns true only when there is no scope or the movie has ended; every other path returns
     * false. The scope's lock is held for the whole step, so scene changes and scope updates do
     * not interleave with other code synchronized on it.
     */
    @Override
    protected boolean update() {
        if (scope != null) {
            synchronized (scope) {
                // Se verifica si se esta en modo forzado para mostrar la imagen correcta
                if (!BlackBoard.getInstance().isSoftPaused()) {
                    // Replay runs before the pause check, so a queued signal is shown even while
                    // the carousel is paused, as long as the soft pause is over.
                    if (lastSignal != TVSignals.NONE) {
                        switch (lastSignal) {
                            case PLAYING:
                                mListener.showPlaying();
                                break;
                            case END:
                                mListener.showEnd();
                                break;
                            case PAUSE:
                                mListener.showPause(lastPausedScene);
                                lastPausedScene = -1;
                                break;
                            case OFF:
                                mListener.showInterrupted();
                                break;
                        }
                        lastSignal = TVSignals.NONE;
                    }
                }

                // While paused, the current offset is refreshed only during live playback, and the
                // scope still updates when pauseOnTime is non-negative or a forced update is
                // pending; the scene-change logic below is skipped.
                if (BlackBoard.getInstance().isPaused()) {
                    if (!BlackBoard.getInstance().isInCommercial()
                            && !BlackBoard.getInstance().isOnOff()
                            && !BlackBoard.getInstance().isInEnd())
                        BlackBoard.getInstance().setCurrentOffset();
                    if (pauseOnTime >= 0)
                        scope.update();
                    if (BlackBoard.forceScopeUpdate) {
                        scope.updateScope();
                        BlackBoard.forceScopeUpdate = false;
                    }
                    return false;
                }

                // Live playback uses setOffset, while commercial, off and end states use
                // setCarouselOffset instead.
                if (!BlackBoard.getInstance().isInCommercial() && !BlackBoard.getInstance().isOnOff()
                        && !BlackBoard.getInstance().isInEnd())
                    BlackBoard.getInstance().setOffset();
                else
                    BlackBoard.getInstance().setCarouselOffset();

                // Se verifica si se esta en modo forzado para no ejecutar
                // el carousel
                if (BlackBoard.getInstance().isSoftPaused()) {
                    // A soft pause stops here after the offsets move, so no end detection, scene
                    // change or movie-time update takes place.
                    return false;
                }

                if (isMovieEnded()) {
                    mListener.endMovie();
                    return true;
                }

                // A forced update is consumed only when subscene changes are allowed; with
                // dontchangeSubscene set, forceScopeUpdate stays true and is tried again on the
                // next step.
                if (scope.checkChangeOfScene() || BlackBoard.forceScopeUpdate) {
                    if (!BlackBoard.dontchangeSubscene) {
                        // When pauseOnTime is non-negative, further subscene changes are disabled
                        // as this one is applied.
                        if (pauseOnTime >= 0)
                            BlackBoard.getInstance().setCanChangeSubscene(false);
                        scope.updateScope();
                        BlackBoard.forceScopeUpdate = false;
                    }
                }

                // si la subscena actual no está creada, volvería mal
                if (!scope.isCurrentSubsceneBuilt()) {
                    // Returning here skips scope.update and the movie-time report until the
                    // current subscene has been built.
                    return false;
                }

                if (!BlackBoard.reinitializing) {
                    scope.update();

                    // A pause requested for the next iteration takes effect only after the scope
                    // has updated once, and the request is cleared so it fires a single time.
                    if (pauseOnNextIteration) {
                        BlackBoard.getInstance().setPaused(true);
                        pauseOnNextIteration(false);
                    }
                }
            }

            // Reached only when no early return happened inside the lock; reports BlackBoard's
            // synchronized offset as the movie time.
            mListener.updateMovieTime(BlackBoard.getInstance().synchroOffset);
            return false;
        }

        return true;
    }
}
