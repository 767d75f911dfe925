/*
 * Carries three read-only counters, of unsaved movies, unread notifications and unread
 * conversations, on top of RestError. With no setters, the package-private fields can be set only
 * from this package or by reflection.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class ProfileCountersData extends RestError {

    int unsaved_movies_nr;
    int unread_notif_nr;
    int unread_convers_nr;

    public int getUnsaved_movies_nr() {
        return unsaved_movies_nr;
    }


    public int getUnread_notif_nr() {
        return unread_notif_nr;
    }


    public int getUnread_convers_nr() {
        return unread_convers_nr;
    }


}
