/*
 * Serializable row holding one line of text and the card it points to: the card's id, its type and
 * whether it has content. It uses plain accessors with no checks.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.data;

import java.io.Serializable;

/**
 * Row of one text line pointing at a card.
 */
public class TextRowData implements Serializable {

    protected String text;
    protected String cardId;
    protected String cardType;
    /**
     * This is false until setHasContent runs. CuriositiesHolder fills it from
     * MiniCard.isHas_content.
     */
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
