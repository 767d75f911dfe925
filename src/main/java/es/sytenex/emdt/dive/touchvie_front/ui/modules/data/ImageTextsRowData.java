/*
 * Serializable row with an image URL, a plain title and subtitle, and the card they point at with
 * its type and a content flag. The accessors store and return values without checks, so strings
 * start as null and hasContent as false.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.data;

import java.io.Serializable;

/**
 * Row with an image URL, a title and a subtitle pointing at a card.
 */
public class ImageTextsRowData implements Serializable {

    protected String image;
    protected String title;
    protected String subtitle;
    /**
     * cardId and cardType together name the card the row refers to.
     */
    protected String cardId;
    protected String cardType;
    /**
     * Tells whether the card can be opened; false by default.
     */
    protected boolean hasContent;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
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

    public boolean isHasContent() {
        return hasContent;
    }

    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }
}
