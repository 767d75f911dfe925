/*
 * Serializable holder for a square image tile that points at a card. It holds the backend Image,
 * the title and subtitle, the card id and type, and a hasContent flag. Setters store values as
 * given with no checks, so any field may still be null when it is read.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.data;

import es.sytenex.emdt.dive.backend.carddetail.Image;

import java.io.Serializable;

/**
 * Square image item of a horizontal list pointing at a card.
 */
public class SquareImageRowData implements Serializable {

    /**
     * Java serialization of this row also serializes this field, so it succeeds only if the Image
     * type is serializable.
     */
    protected Image image;
    protected String title;
    protected String subtitle;
    protected String cardId;
    protected String cardType;
    /**
     * This is false until setHasContent is called.
     */
    protected boolean hasContent;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * The getter is named without an "is" prefix, unlike isHasContent in TextRowData, so callers
     * of the two row types use different names.
     */
    public boolean hasContent() {
        return hasContent;
    }

    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }
}
