/*
 * Groups TV events into two arrays, broadcast and upcoming, on a RestError subtype that is also
 * Serializable.
 */
package es.sytenex.emdt.dive.backend;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.Serializable;

public class TVGridData extends RestError implements Serializable {
    private TVEventData[] broadcast;
    private TVEventData[] upcoming;

    /**
     * Returns the stored array itself, so changes made by callers show up in this object.
     */
    public TVEventData[] getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(TVEventData[] broadcast) {
        this.broadcast = broadcast;
    }

    public TVEventData[] getUpcoming() {
        return upcoming;
    }

    public void setUpcoming(TVEventData[] upcoming) {
        this.upcoming = upcoming;
    }

}
