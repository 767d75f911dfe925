/*
 * Serializable RestError subclass for a series: id, title, subtitle, image, genre, year,
 * popularity, type, readiness flag, mean score, chapter count, anchor coordinates, a SeasonData
 * array, UserSerieData and a paginate key. Only user_serie and seasons have setters; the other
 * private fields can be filled only inside the class or by reflection.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.Serializable;

public class TVShowData extends RestError implements Serializable {

    private String serie_id;
    private String title;
    private String subtitle;
    private String image;
    private String genre;
    private int year;
    private String popularity;
    private int type;
    private boolean touchvie_ready;
    private float mean_score;
    /**
     * Held apart from the seasons array, so nothing here keeps it equal to the chapter counts
     * summed over the SeasonData entries.
     */
    private int chapter_number;
    /**
     * setSeasons stores the caller's array without copying, so later edits by the caller show
     * through getSeasons.
     */
    private SeasonData[] seasons;
    private UserSerieData user_serie;
    private String paginate_key;
    /**
     * anchor_y is declared before anchor_x, and both stay 0 until set.
     */
    private int anchor_y;
    private int anchor_x;

    public String getSerieId() {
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

    public String getGenre() {
        return genre;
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

    public String getPopularity() {
        return popularity;
    }

    public boolean isTouchvieReady() {
        return touchvie_ready;
    }

    public float getMeanScore() {
        return mean_score;
    }

    public int getChapterNumber() {
        return chapter_number;
    }

    public UserSerieData getUserSerie() {
        return user_serie;
    }

    public void setUser_serie(UserSerieData user_serie) {
        this.user_serie = user_serie;
    }

    public SeasonData[] getSeasons() {
        return seasons;
    }

    public void setSeasons(SeasonData[] seasons) {
        this.seasons = seasons;
    }

    public String getPaginate_key() {
        return paginate_key;
    }
}
