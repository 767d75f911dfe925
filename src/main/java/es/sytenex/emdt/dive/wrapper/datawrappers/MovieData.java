package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

/**
 * Data wrapper class to access movie instances.
 */
public class MovieData extends RestError {

    private String movie_id;
    private String card_id;
    private String image;
    private String title;
    private String subtitle;
    /**
     * Read by isTouchvieReady and defaults to false when absent.
     */
    private boolean touchvie_ready;
    private String genre;
    private String popularity;
    /**
     * A float that defaults to 0.0 when absent, the same as a real zero score.
     */
    private float mean_score;
    private int year;
    private int type;
    private UserMovieData user_movie;
    private SummaryData summary;
    private String title_translation;
    private String paginate_key;
    private boolean is_chapter;
    /**
     * genre, popularity, is_chapter and cards have no accessors in this class.
     */
    private CardData[] cards;
    private int anchor_y;
    private int anchor_x;
    /**
     * Uses the nested CardData.SpecificInfo type.
     */
    private CardData.SpecificInfo specific_info;
    private Event[] events;

    /**
     * Get the id for this movie.
     *
     * @return Id of the movie.
     */
    public String getMovieId() {
        return movie_id;
    }

    /**
     * Get the id for this Card.
     *
     * @return Id of the Card.
     */
    public String getCard_id() {
        return card_id;
    }

    /**
     * Get the URL of the Card image.
     *
     * @return URL of the Card image.
     */
    public String getImage() {
        return image;
    }

    /**
     * Get the title of the movie.
     *
     * @return Title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get the subtitle of the movie.
     *
     * @return Subtitle.
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Get whether this movie is ready for Touchvie.
     *
     * @return Whether this movie is ready for Touchvie.
     */
    public boolean isTouchvieReady() {
        return touchvie_ready;
    }

    /**
     * Get the average score for this movie.
     *
     * @return Average score.
     */
    public float getMeanScore() {
        return mean_score;
    }

    /**
     * Get the movie data for this movie.
     *
     * @return Movie data.
     */
    public UserMovieData getUserMovie() {
        return user_movie;
    }

    /**
     * Set the movie data for this movie.
     *
     * @param user_movie The movie data to set.
     */
    public void setUser_movie(UserMovieData user_movie) {
        this.user_movie = user_movie;
    }

    /**
     * Get the summary for this movie.
     *
     * @return Summary.
     */
    public SummaryData getSummary() {
        return summary;
    }

    /**
     * Get the movie's translated title.
     *
     * @return Translated title.
     */
    public String getTitleTranslation() {
        return title_translation;
    }

    /**
     * Get the paginate_key to load the next page.
     *
     * @return Paginate_key.
     */
    public String getPaginate_key() {
        return paginate_key;
    }

    public int getYear() {
        return year;
    }

    public int getType() {
        return type;
    }

    public int getAnchor_y() {
        return anchor_y;
    }

    public int getAnchor_x() {
        return anchor_x;
    }

    public CardData.SpecificInfo getSpecific_info() {
        return specific_info;
    }

    public Event[] getEvents() {
        return events;
    }
}
