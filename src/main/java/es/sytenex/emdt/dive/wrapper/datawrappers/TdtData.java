/*
 * Holds a movie id, an int channel id, a float timestamp and a status string; the package-private
 * fields have getters but no setters.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

public class TdtData {

    String movie_id;
    int channel_id;
    float timestamp;
    String status;

    public int getChannelId() {
        return channel_id;
    }

    public String getMovieId() {
        return movie_id;
    }

    public String getStatus() {
        return status;
    }

    public float getTimestamp() {
        return timestamp;
    }
}
