package es.sytenex.emdt.dive.socket.listeners;

/**
 * Interface with socket listeners.
 *
 */
public interface SocketIOListener {
    /**
     * @param displayTimeCurrent Displayed time of current scene
     * @param displayTimeTotal   Displayed time of total scene
     */
    void onPlayingReceived(float displayTimeCurrent, float displayTimeTotal);

    void onOffReceived();

    /**
     * @param displayTimeCurrent Displayed time of current scene
     * @param displayTimeTotal   Displayed time of total scene
     */
    void onPausedReceived(float displayTimeCurrent, float displayTimeTotal);

    void onEndReceived();

    /**
     * @param length The length of the displayed time of the full movie
     */
    void onReadyReceived(float length);

    void onErrorReceived();

}
