/*
 * Mutable, serializable opinion record extending RestError: text, id, date, score, like and
 * comment counts, spoiler, inappropriate and liked flags, paginate key, an author UserData and a
 * MovieData card. Beyond getters and setters it offers copy, which overwrites this object's fields
 * from another instance, and erase, which returns most of them to zero, false or null, so a single
 * object can be reused in place instead of replaced.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.Serializable;

public class OpinionData extends RestError implements Serializable {

    String opinion_id;
    String text;
    long opinion_date;
    /**
     * A new instance starts with score -1, but erase sets it to 0, so a freshly built object and
     * an erased one differ here.
     */
    int score=-1;
    int like_nr;
    int comment_nr;
    /**
     * Starts false, and erase leaves it alone, so after erase it keeps whatever value was last
     * copied or set.
     */
    boolean is_spoiler=false;
    boolean is_inapropiate;
    String paginate_key;
    boolean is_liked;
    UserData user;
    MovieData movie_card;

    public OpinionData() {

    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOpinion_id() {
        return opinion_id;
    }

    public void setOpinion_id(String opinion_id) {
        this.opinion_id = opinion_id;
    }

    public long getOpinion_date() {
        return opinion_date;
    }

    public void setOpinion_date(long opinion_date) {
        this.opinion_date = opinion_date;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getLike_nr() {
        return like_nr;
    }

    public void setLike_nr(int like_nr) {
        this.like_nr = like_nr;
    }

    public int getComment_nr() {
        return comment_nr;
    }

    public void setComment_nr(int comment_nr) {
        this.comment_nr = comment_nr;
    }

    public boolean is_spoiler() {
        return is_spoiler;
    }

    public void setIs_spoiler(boolean is_spoiler) {
        this.is_spoiler = is_spoiler;
    }

    public boolean is_inapropiate() {
        return is_inapropiate;
    }

    public void setIs_inapropiate(boolean is_inapropiate) {
        this.is_inapropiate = is_inapropiate;
    }

    public String getPaginate_key() {
        return paginate_key;
    }

    public void setPaginate_key(String paginate_key) {
        this.paginate_key = paginate_key;
    }

    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public boolean isLiked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public MovieData getMovie_card() {
        return movie_card;
    }

    public void setMovie_card(MovieData movie_card) {
        this.movie_card = movie_card;
    }

    /**
     * Copies all twelve fields declared in this class from opinionData through its getters. user
     * and movie_card are copied as references, so both objects then share the same UserData and
     * MovieData. A null argument throws NullPointerException on the first getter call, before any
     * field has changed.
     */
    public void copy(OpinionData opinionData) {
        this.text = opinionData.getText();
        this.opinion_id = opinionData.getOpinion_id();
        this.opinion_date = opinionData.getOpinion_date();
        this.like_nr = opinionData.getLike_nr();
        this.score = opinionData.getScore();
        this.comment_nr = opinionData.getComment_nr();
        this.is_inapropiate = opinionData.is_inapropiate();
        this.is_spoiler = opinionData.is_spoiler();
        this.is_liked = opinionData.isLiked();
        this.paginate_key = opinionData.getPaginate_key();
        this.user = opinionData.getUser();
        this.movie_card = opinionData.getMovie_card();
    }

    /**
     * Clears this object in place: strings and object references become null, the counters and
     * date become 0, and is_inapropiate and is_liked become false. Any other holder of the same
     * instance sees the cleared values at once.
     */
    public void erase() {
        this.text = null;
        this.opinion_id = null;
        this.opinion_date = 0;
        this.like_nr = 0;
        this.score = 0;
        this.comment_nr = 0;
        this.is_inapropiate = false;
        this.is_liked = false;
        this.paginate_key = null;
        this.user = null;
        this.movie_card = null;
    }
}
