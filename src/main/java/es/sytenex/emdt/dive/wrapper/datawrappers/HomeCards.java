/*
 * Read-only card description: id, locale, type, title, description, image, x and y anchors, and an
 * untyped data payload.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

public class HomeCards {

    /**
     * The String fields are initialised, so their getters do not return null unless null is
     * written in; the anchors start at 0 and data at null.
     */
    String card_id = "";
    String locale = "";
    String type = "";
    String title = "";
    String description = "";
    String image = "";
    int anchor_x;
    int anchor_y;
    /**
     * data is typed Object, so callers must check its runtime type and cast it.
     */
    Object data = null;

    public String getCardId() {
        return card_id;
    }

    public String getLocale() {
        return locale;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getAnchor_x() {
        return anchor_x;
    }

    public int getAnchor_y() {
        return anchor_y;
    }

    public Object getData() {
        return data;
    }
}
