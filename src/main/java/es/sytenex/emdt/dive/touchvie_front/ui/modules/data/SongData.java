/*
 * Serializable value object for one soundtrack track. It holds a title, a subtitle, the id of the
 * card it links to and a type string, each read and written through plain accessors with no
 * checks.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.data;

import java.io.Serializable;

/**
 * Track of a soundtrack list.
 */
public class SongData implements Serializable {

    protected String title;
    protected String subtitle;
    protected String cardId;
    /**
     * The type is free text, and nothing here limits its values.
     */
    protected String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
