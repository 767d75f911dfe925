/*
 * Mutable pair of a movie length, held as a float, and a scene number, held as an int. Both are
 * zero after the empty constructor.
 */
package es.sytenex.emdt.dive.touchvie_front.data;

public class MovieSceneNr {
    private float movieLength;
    private int sceneNr;

    public MovieSceneNr(){}

    public float getMovieLength() {
        return movieLength;
    }

    public void setMovieLength(float movieLength) {
        this.movieLength = movieLength;
    }

    public int getSceneNr() {
        return sceneNr;
    }

    public void setSceneNr(int sceneNr) {
        this.sceneNr = sceneNr;
    }
}
