/*
 * Event object posted to the shared bus; Chunk fills its id with "close_session".
 */
package es.sytenex.emdt.dive.restmanager.eventbus;

public class CloseSession {

    private final String id;

    public CloseSession(String id){
        this.id = id;

    }

    public String getId() {
        return id;
    }
}
