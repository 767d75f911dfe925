/*
 * Holds three String values named for movies, TV shows and actors; they are package-private, with
 * getters and no setters.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class CountersData extends RestError {

    String movies;
    String tv_shows;
    String actors;

    public String getMovies() {
        return movies;
    }

    public String getTvShows() {
        return tv_shows;
    }

    public String getActors() {
        return actors;
    }
}
