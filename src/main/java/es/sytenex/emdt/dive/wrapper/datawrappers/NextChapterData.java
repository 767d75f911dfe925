/*
 * Read-only carrier for a next chapter, extending RestError: movie id, chapter index, title, a
 * readiness flag, image, anchor coordinates and viewer_nr. No setters exist, so the
 * package-private fields can be filled only by code in this package or by reflection.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class NextChapterData extends RestError {

    String movie_id;
    int chapter_index;
    String title;
    boolean touchvie_ready;
    String image;
    /**
     * Both coordinates are declared together and stay 0 until something sets them.
     */
    int anchor_x, anchor_y;
    int viewer_nr;

    public String getMovieId() {
        return movie_id;
    }

    public int getChapterIndex() {
        return chapter_index;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTouchvieReady() {
        return touchvie_ready;
    }

    public String getImage() {
        return image;
    }

    public int getAnchorX() {
        return anchor_x;
    }

    public int getAnchorY() {
        return anchor_y;
    }

    public int getViewerNr() {
        return viewer_nr;
    }
}
