package es.sytenex.emdt.dive.callbacks;

/**
 * Host of the audio synchronisation screen: told the movie position once the audio is matched.
 */
public interface PlaybackListener {

    /**
     * @param seconds   movie position in seconds at the moment of the call
     * @param ratio     movie seconds per wall-clock second
     * @param movieId   id of the matched movie
     * @param movieName title of the matched movie
     * @param isMovie   true for a movie, false for a chapter
     */
    void onPositionUpdated(float seconds, float ratio, String movieId, String movieName, boolean isMovie);
}
