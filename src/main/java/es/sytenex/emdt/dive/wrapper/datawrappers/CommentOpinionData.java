/*
 * Holds one comment on an opinion: its date, the id it replies to, the author id and full author
 * data, the text, and spoiler and inappropriate flags. Each has a getter and a setter, and
 * RestError's inherited state comes along too.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.Serializable;

/**
 * This class is used to represent an opinion comment
 */
public class CommentOpinionData extends RestError implements Serializable {

    /**
     * The date is kept as text, and nothing here parses or checks its format.
     */
    String opinion_comment_date;
    String in_reply_to;
    /**
     * author_id and author are set independently, so nothing ensures the id matches the author
     * data.
     */
    String author_id;
    String text;
    boolean is_spoiler;
    boolean is_inappropriate;
    UserData author;

    public String getOpinion_comment_date() {
        return opinion_comment_date;
    }

    public void setOpinion_comment_date(String opinion_comment_date) {
        this.opinion_comment_date = opinion_comment_date;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getIn_reply_to() {
        return in_reply_to;
    }

    public void setIn_reply_to(String in_reply_to) {
        this.in_reply_to = in_reply_to;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean is_spoiler() {
        return is_spoiler;
    }

    public void setIs_spoiler(boolean is_spoiler) {
        this.is_spoiler = is_spoiler;
    }

    public boolean is_inappropriate() {
        return is_inappropriate;
    }

    public void setIs_inappropriate(boolean is_inappropriate) {
        this.is_inappropriate = is_inappropriate;
    }

    public UserData getAuthor() {
        return author;
    }

    public void setAuthor(UserData author) {
        this.author = author;
    }

}
