/*
 * Carries one trailer entry from the server: locale, title, id, video URL, image and an x/y anchor
 * pair, plus whatever RestError holds. The fields are package-private and have no setters, so only
 * code in this package or reflection can fill them.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

/**
 * TrailerData object returned by the server API. It can be a RestError
 */
public class TrailerData extends RestError {

    String locale;
    String title;
    String trailer_id;
    String url;
    String image;
    int anchor_x;
    int anchor_y;

    public TrailerData() {
    }

    public String getLocale() {
        return locale;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getTrailerId() {
        return trailer_id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the same field as getTrailerId; both names exist side by side.
     */
    public String getTrailer_id() {
        return trailer_id;
    }

    public int getAnchor_x() {
        return anchor_x;
    }

    public int getAnchor_y() {
        return anchor_y;
    }
}
