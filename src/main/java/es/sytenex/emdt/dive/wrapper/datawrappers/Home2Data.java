/*
 * Bundles the parts of one home view: feed entries, most-watched movies, recommended users, top
 * watcher followers, recommended TV events, a header TV event and trailers. Each getter and setter
 * returns or stores the same reference, so callers share these lists and arrays rather than copies
 * of them.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.util.ArrayList;

public class Home2Data {
    /**
     * The feed, most-watched, user and follower parts are ArrayLists, while TV events and trailers
     * are arrays; any of them is null until it is set.
     */
    ArrayList<FeedData> feed_data;
    ArrayList<MovieData> most_watched;
    ArrayList<RecommendedFollowerData> recommended_users;
    ArrayList<TopWatcherFollowers> top_watcher_followers;
    /**
     * Recommended movies and the header movie are typed as TVGrid.TVEvents rather than MovieData,
     * so they are read as TV events.
     */
    TVGrid.TVEvents[] recommended_movies;
    TVGrid.TVEvents header_movie;
    TrailerData[] trailer_data;

    public TrailerData[] getTrailer_data() {
        return trailer_data;
    }

    public void setTrailer_data(TrailerData[] trailer_data) {
        this.trailer_data = trailer_data;
    }

    public TVGrid.TVEvents getHeader_movie() {
        return header_movie;
    }
    public void setHeader_movie(TVGrid.TVEvents header_movie) {
        this.header_movie = header_movie;
    }


    public ArrayList<FeedData> getFeed_data() {
        return feed_data;
    }

    public void setFeed_data(ArrayList<FeedData> feed_data) {
        this.feed_data = feed_data;
    }

    public ArrayList<MovieData> getMost_watched() {
        return most_watched;
    }

    public void setMost_watched(ArrayList<MovieData> most_watched) {
        this.most_watched = most_watched;
    }


    public ArrayList<RecommendedFollowerData> getRecommended_users() {
        return recommended_users;
    }

    public void setRecommended_users(ArrayList<RecommendedFollowerData> recommended_users) {
        this.recommended_users = recommended_users;
    }

    public ArrayList<TopWatcherFollowers> getTop_watcher_followers() {
        return top_watcher_followers;
    }

    public void setTop_watcher_followers(ArrayList<TopWatcherFollowers> top_watcher_followers) {
        this.top_watcher_followers = top_watcher_followers;
    }

    public TVGrid.TVEvents[] getRecommended_movies() {
        return recommended_movies;
    }

    public void setRecommended_movies(TVGrid.TVEvents[] recommended_movies) {
        this.recommended_movies = recommended_movies;
    }
}
