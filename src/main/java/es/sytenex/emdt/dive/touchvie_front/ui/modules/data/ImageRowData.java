/*
 * Serializable row with one image URL, stored and returned without checks.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.data;

import java.io.Serializable;

/**
 * Row showing an image (thumbnail URL).
 */
public class ImageRowData implements Serializable {

    protected String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
