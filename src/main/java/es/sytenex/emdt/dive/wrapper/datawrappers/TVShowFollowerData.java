/*
 * Serializable RestError subclass for one follower of a series: a
 * MovieCardUserInfo.FriendsOpinions.User, the current season and chapter, and a paginate key, each
 * with its own getter and setter.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.Serializable;

public class TVShowFollowerData extends RestError implements Serializable {

    MovieCardUserInfo.FriendsOpinions.User user;
    /**
     * Both ints are 0 until set, so a 0 cannot be told apart from a value that was never supplied.
     */
    int current_season;
    int current_chapter;
    String paginate_key;

    public MovieCardUserInfo.FriendsOpinions.User getUser() {
        return user;
    }

    public void setUser(MovieCardUserInfo.FriendsOpinions.User user) {
        this.user = user;
    }

    public int getCurrent_season() {
        return current_season;
    }

    public void setCurrent_season(int current_season) {
        this.current_season = current_season;
    }

    public int getCurrent_chapter() {
        return current_chapter;
    }

    public void setCurrent_chapter(int current_chapter) {
        this.current_chapter = current_chapter;
    }

    public String getPaginate_key() {
        return paginate_key;
    }

    public void setPaginate_key(String paginate_key) {
        this.paginate_key = paginate_key;
    }
}
