/*
 * Read-only catalog holder. Each getter returns the stored value or reference unchanged, and
 * genres is handed out as the live list.
 */
package es.sytenex.emdt.dive.backend.carddetail.containers;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Catalog facts of a movie, serie or chapter. runtime is in minutes; genres holds genre ids.
 */
public class CatalogData implements Serializable {
    /**
     * runtime and year are primitive ints, so a missing value reads as 0, not null.
     */
    int runtime;
    int year;
    String director;
    ArrayList<String> genres;
    String background_image;
    /**
     * season_index and chapter_index are also primitive and read 0 when unset, so 0 cannot be told
     * apart from an absent index.
     */
    int season_index;
    int chapter_index;
    String serie_id;
    /**
     * sync is the only nested object here and is null when unset.
     */
    Synchro sync;

    public int getRuntime() {
        return runtime;
    }

    public int getYear() {
        return year;
    }

    public String getDirector() {
        return director;
    }

    public ArrayList<String> getGenres() {
        return genres;
    }

    public String getBackgroundImage() {
        return background_image;
    }

    public int getSeasonIndex() {
        return season_index;
    }

    public int getChapterIndex() {
        return chapter_index;
    }

    public String getSerieId() {
        return serie_id;
    }

    public Synchro getSync() {
        return sync;
    }
}
