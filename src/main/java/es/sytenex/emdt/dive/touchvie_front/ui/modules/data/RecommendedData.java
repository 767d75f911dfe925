/*
 * Serializable row for one recommended card: an image, the card's id and type, and whether it can
 * be opened. RecommendedAdapter reads these to draw the image, fill analytics and decide if a tap
 * posts OpenCard.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.data;

import es.sytenex.emdt.dive.backend.carddetail.Image;

import java.io.Serializable;

/**
 * Recommended card shown as an image in the recommended strip.
 */
public class RecommendedData implements Serializable {

    /**
     * RecommendedAdapter uses the thumb of this Image; a null Image shows the placeholder.
     */
    protected Image image;
    protected String cardId;
    protected String type;
    /**
     * False by default, and then RecommendedAdapter ignores taps on the row.
     */
    protected boolean hasContent;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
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
}
