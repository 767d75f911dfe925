package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

/**
 * Model class representing a context instance.
 */
public class ContextData implements Serializable, Cloneable{

    /**
     * Field names mirror the snake_case keys of the service payload, so renaming a field changes
     * what a reflective JSON mapper reads and writes.
     */
    String context_id;
    String card_id;
    String action;
    UserData user;
    String movie_id;
    /**
     * Stored as a double, so fractional positions survive; an unset offset reads as 0.0, not as
     * missing.
     */
    double offset;
    String movie_title;
    String movie_image;
    String serie_title;
    String serie_image;
    /**
     * Primitive int fields default to 0 when absent, which cannot be told apart from an explicit
     * index of 0.
     */
    int season_index;
    int chapter_index;
    String parent_id;
    String parent_title;
    String parent_image;
    String rel_type;


    /**
     * Get the contexts' id.
     *
     * @return Context id.
     */
    public String getContext_id() {
        return context_id;
    }

    /**
     * Set the contexts' id.
     *
     * @param context_id Context id.
     */
    public void setContext_id(String context_id) {
        this.context_id = context_id;
    }

    /**
     * Get the cards' id.
     *
     * @return Card id.
     */
    public String getCard_id() {
        return card_id;
    }

    /**
     * Set the cards' id.
     *
     * @param card_id Card id.
     */
    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    /**
     * Get the context's action.
     *
     * @return Action of the context.
     */
    public String getAction() {
        return action;
    }

    /**
     * Set the context's action.
     *
     * @param action Action of the context.
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Get the context's user.
     *
     * @return The user data.
     */
    public UserData getUser() {
        return user;
    }

    /**
     * Set the context's user.
     *
     * @param user The user data.
     */
    public void setUser(UserData user) {
        this.user = user;
    }

    public String getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public String getMovie_title() {
        return movie_title;
    }

    public void setMovie_title(String movie_title) {
        this.movie_title = movie_title;
    }

    public String getMovie_image() {
        return movie_image;
    }

    public void setMovie_image(String movie_image) {
        this.movie_image = movie_image;
    }

    public String getSerie_title() {
        return serie_title;
    }

    public void setSerie_title(String serie_title) {
        this.serie_title = serie_title;
    }

    public String getSerie_image() {
        return serie_image;
    }

    public void setSerie_image(String serie_image) {
        this.serie_image = serie_image;
    }

    public int getSeason_index() {
        return season_index;
    }

    public void setSeason_index(int season_index) {
        this.season_index = season_index;
    }

    public int getChapter_index() {
        return chapter_index;
    }

    public void setChapter_index(int chapter_index) {
        this.chapter_index = chapter_index;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_title() {
        return parent_title;
    }

    public void setParent_title(String parent_title) {
        this.parent_title = parent_title;
    }

    public String getParent_image() {
        return parent_image;
    }

    public void setParent_image(String parent_image) {
        this.parent_image = parent_image;
    }

    public String getRel_type() {
        return rel_type;
    }

    public void setRel_type(String rel_type) {
        this.rel_type = rel_type;
    }

    /**
     * Shallow copy from Object.clone: strings and the user reference are shared with the original,
     * so mutating the returned UserData changes both copies.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
