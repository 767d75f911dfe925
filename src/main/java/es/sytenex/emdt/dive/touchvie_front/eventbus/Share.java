/*
 * Event asking to share a card, carrying a fixed id and the card id, both read back unchanged.
 */
package es.sytenex.emdt.dive.touchvie_front.eventbus;

public class Share {

    private final String id;
    private final String cardId;

    public Share(String id, String cardId) {

        this.id = id;
        this.cardId = cardId;
    }

    public String getId() {
        return id;
    }

    public String getCardId() {
        return cardId;
    }
}
