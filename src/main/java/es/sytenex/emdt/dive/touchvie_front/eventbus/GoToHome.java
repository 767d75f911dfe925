/*
 * Event object whose only content is the fixed id passed at construction.
 */
package es.sytenex.emdt.dive.touchvie_front.eventbus;

public class GoToHome {

    private final String id;

    public GoToHome(String id) {

        this.id = id;
    }

    public String getId() {
        return id;
    }
}
