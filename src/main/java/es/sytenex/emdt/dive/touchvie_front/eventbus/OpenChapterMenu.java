/*
 * Event asking for the chapter menu of a card, holding a fixed id and a card id. The id getter is
 * spelled getid, so callers must use that exact name.
 */
package es.sytenex.emdt.dive.touchvie_front.eventbus;

public class OpenChapterMenu {

    private final String id;
    private final String cardId;

    public OpenChapterMenu(String id, String cardId) {

        this.id = id;
        this.cardId = cardId;
    }

    public String getid() {
        return id;
    }

    public String getCardId() {
        return cardId;
    }
}
