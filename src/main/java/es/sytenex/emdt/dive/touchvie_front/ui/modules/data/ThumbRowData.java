/*
 * Serializable pair of an image reference and a category label, with plain getters and setters.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.data;

import java.io.Serializable;

/**
 * Product thumbnail with the product category.
 */
public class ThumbRowData implements Serializable {

    /**
     * The image is held as a String, not as a backend Image object like the other row types use.
     */
    protected String image;
    protected String category;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
