/*
 * Event object carrying an id string that is fixed at construction and read back through getId.
 */
package es.sytenex.emdt.dive.touchvie_front.eventbus;

public class FeedbackCard {

    private final String id;
    private boolean liked;

    public FeedbackCard(String id) {

        this.id = id;
    }

    public String getId() {
        return id;
    }
}
