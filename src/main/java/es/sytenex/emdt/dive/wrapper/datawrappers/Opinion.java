/*
 * Serializable holder for one opinion: id, title, text, score, like and comment counts, spoiler
 * and inappropriate flags, a long date and a paginate key. Only the last four have setters; the
 * other private fields can be filled only inside the class or by reflection.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

public class Opinion implements Serializable {

    private String opinion_id;
    private String text;
    private String title;
    private int score;
    private int like_nr;
    private int comment_nr;
    /**
     * These four fields are package-private, unlike the private ones above, so other classes in
     * this package can read and write them directly without the accessors.
     */
    boolean is_spoiler;
    boolean is_inapropiate;
    long opinion_date;
    String paginate_key;

    public String getPaginate_key() {
        return paginate_key;
    }

    public void setPaginate_key(String paginate_key) {
        this.paginate_key = paginate_key;
    }

    public long getOpinion_date() {
        return opinion_date;
    }

    public void setOpinion_date(long opinion_date) {
        this.opinion_date = opinion_date;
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

    public String getOpinionId() {
        return opinion_id;
    }


    public String getTitle() {
        return title;
    }


    public String getText() {
        return text;
    }

    public int getScore() {
        return score;
    }

    public int getLikeNr() {
        return like_nr;
    }

    public int getCommentNr() {
        return comment_nr;
    }


}
