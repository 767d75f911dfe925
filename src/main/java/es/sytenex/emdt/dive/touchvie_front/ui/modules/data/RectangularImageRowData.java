/*
 * Serializable row for RectangularImageItemsAdapter: an image URL, a title and a subtitle each
 * made of CardTextData pieces, and the row's own card with its type and content flag. The
 * accessors store and return the lists without copying them, so edits to a returned list change
 * the row.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Rectangular image item whose title and subtitle are lists of clickable text pieces.
 */
public class RectangularImageRowData implements Serializable {

    /**
     * A null or empty URL makes the adapter show the placeholder.
     */
    protected String image;
    /**
     * A null or empty list hides the title view in the adapter.
     */
    protected ArrayList<CardTextData> title;
    protected ArrayList<CardTextData> subtitle;
    protected String cardId;
    protected String type;
    /**
     * False by default, and then the adapter ignores taps on the image.
     */
    protected boolean hasContent;
    /**
     * Starts false until setInfoVisible is called.
     */
    protected boolean infoVisible;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<CardTextData> getTitle() {
        return title;
    }

    public void setTitle(ArrayList<CardTextData> title) {
        this.title = title;
    }

    public ArrayList<CardTextData> getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(ArrayList<CardTextData> subtitle) {
        this.subtitle = subtitle;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isHasContent() {
        return hasContent;
    }

    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }

    public boolean isInfoVisible() {
        return infoVisible;
    }

    public void setInfoVisible(boolean infoVisible) {
        this.infoVisible = infoVisible;
    }
}
