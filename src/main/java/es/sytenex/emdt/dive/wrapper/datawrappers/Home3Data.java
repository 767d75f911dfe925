/*
 * Pairs a list of feed entries with a hasFriends flag; both are plain fields, each with a getter
 * and a setter.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.util.ArrayList;

public class Home3Data {

    boolean hasFriends;
    ArrayList<FeedData> feed_data;

    public ArrayList<FeedData> getFeed_data() {
        return feed_data;
    }

    public void setFeed_data(ArrayList<FeedData> feed_data) {
        this.feed_data = feed_data;
    }

    public boolean hasFriends() {
        return hasFriends;
    }

    public void setHasFriends(boolean hasFriends) {
        this.hasFriends = hasFriends;
    }

}
