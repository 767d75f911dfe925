/*
 * Serializable RestError subclass pairing a user with two counters, chapter_nr and day_nr, each
 * with its own getter and setter.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.Serializable;

public class TopWatcherFollowers extends RestError implements Serializable {

    int chapter_nr;
    int day_nr;
    /**
     * Uses the same nested User type as TVShowFollowerData, so one User instance fits either
     * class.
     */
    MovieCardUserInfo.FriendsOpinions.User user;

    public int getChapter_nr() {
        return chapter_nr;
    }

    public void setChapter_nr(int chapter_nr) {
        this.chapter_nr = chapter_nr;
    }

    public int getDay_nr() {
        return day_nr;
    }

    public void setDay_nr(int day_nr) {
        this.day_nr = day_nr;
    }

    public MovieCardUserInfo.FriendsOpinions.User getUser() {
        return user;
    }

    public void setUser(MovieCardUserInfo.FriendsOpinions.User user) {
        this.user = user;
    }
}
