/*
 * Search result entry on top of RestError, covering movie and series ids, title, subtitle, image,
 * an int type, year, mean score, readiness and chapter flags, user movie and user serie data, a
 * season count, an events array and a paginate key. All fields are private and only user_movie and
 * user_serie have setters, so the rest can be filled only inside the class or by reflection.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class SyncSearchData extends RestError {

    private int type;
    private String movie_id;
    private String title;
    private String serie_id;
    private String subtitle;
    private String image;
    private boolean touchvie_ready;
    private int year;
    private float mean_score;
    private boolean is_chapter;
    private UserMovieData user_movie;
    private UserSerieData user_serie;
    private int season_nr;
    private Event[] events;
    private String paginate_key;

    public int getType() {
        return type;
    }

    public String getMovie_id() {
        return movie_id;
    }

    public String getSerie_id() {
        return serie_id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImage() {
        return image;
    }

    public boolean isTouchvie_ready() {
        return touchvie_ready;
    }

    public float getMean_score() {
        return mean_score;
    }

    public int getYear() {
        return year;
    }

    public boolean is_chapter() {
        return is_chapter;
    }

    public UserMovieData getUser_movie() {
        return user_movie;
    }

    /**
     * The two setters let a caller replace the per-user state after the entry is built, while
     * every other field stays fixed.
     */
    public void setUser_movie(UserMovieData user_movie) {
        this.user_movie = user_movie;
    }

    public UserSerieData getUser_serie() {
        return user_serie;
    }

    public void setUser_serie(UserSerieData user_serie) {
        this.user_serie = user_serie;
    }

    public int getSeason_nr() {
        return season_nr;
    }

    /**
     * Returns the stored array itself, null until filled; because no copy is made, callers share
     * it with this object.
     */
    public Event[] getEvents() {
        return events;
    }

    public String getPaginate_key() {
        return paginate_key;
    }
}
