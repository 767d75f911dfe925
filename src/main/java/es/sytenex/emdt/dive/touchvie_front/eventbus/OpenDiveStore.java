/*
 * Event asking for the store to open, carrying an id, a type string and a card id, all fixed at
 * construction.
 */
package es.sytenex.emdt.dive.touchvie_front.eventbus;

public class OpenDiveStore {

    /**
     * These two constants are the type values defined here, but the constructor accepts any string
     * as the type.
     */
    public static String TYPE_HEADER = "header";
    public static String TYPE_AVAILABLE_IN_DIVE = "available_in_dive";

    private final String id;
    private final String type;
    private final String cardId;

    public OpenDiveStore(String id, String type, String cardId) {

        this.id = id;
        this.type = type;
        this.cardId = cardId;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCardId() {
        return cardId;
    }
}
