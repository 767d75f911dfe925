/*
 * Event identifiers, each holding a string name; CLOSE_SESSION's name is the id Chunk puts into
 * CloseSession.
 */
package es.sytenex.emdt.dive.restmanager.eventbus;

public enum RestEventBusIds {

    CLOSE_SESSION ("close_session");

    private final String name;

    RestEventBusIds(String name) {
        this.name = name;
    }

    public String getName() { return name; }

}
