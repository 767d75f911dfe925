package es.sytenex.emdt.dive.touchvie_front.ui.modules.data;

import java.io.Serializable;

/**
 * One clickable piece of a row's title or subtitle; hasContent tells whether its card can be opened.
 */
public class CardTextData implements Serializable {

    protected String text;
    protected String cardId;
    protected String cardType;
    protected boolean hasContent;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
