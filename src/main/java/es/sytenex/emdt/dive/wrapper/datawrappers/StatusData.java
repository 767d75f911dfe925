/*
 * Serializable RestError subclass describing a status: an int score, a private flag, a status
 * string, an attached OpinionData and a UserSerieData, all five with a getter and a setter.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.Serializable;

public class StatusData extends RestError implements Serializable {

    /**
     * This score is held apart from any score inside opinion, so setting one never updates the
     * other.
     */
    int score;
    boolean is_private;
    String status;
    OpinionData opinion;
    UserSerieData user_serie;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored reference, so changes made through it alter the OpinionData held here.
     */
    public OpinionData getOpinion() {
        return opinion;
    }

    public void setOpinion(OpinionData opinion) {
        this.opinion = opinion;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean is_private() {
        return is_private;
    }

    public void setIs_private(boolean is_private) {
        this.is_private = is_private;
    }

    public UserSerieData getUser_serie() {
        return user_serie;
    }

    public void setUser_serie(UserSerieData user_serie) {
        this.user_serie = user_serie;
    }
}
