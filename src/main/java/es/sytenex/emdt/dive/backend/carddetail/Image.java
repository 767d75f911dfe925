package es.sytenex.emdt.dive.backend.carddetail;

import java.io.Serializable;

/**
 * Image URLs of a card; the anchor is the point of interest used when the image is cropped.
 */
public class Image implements Serializable {
    String thumb;
    String full;
    /**
     * These are primitives, so an anchor that was never set reads as 0, the same as a real 0.
     */
    int anchor_x;
    int anchor_y;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getFull() {
        return full;
    }

    public int getAnchorX() {
        return anchor_x;
    }

    public void setAnchorX(int anchor_x) {
        this.anchor_x = anchor_x;
    }

    public int getAnchorY() {
        return anchor_y;
    }

    public void setAnchorY(int anchor_y) {
        this.anchor_y = anchor_y;
    }
}
