/*
 * Carries one conversation summary: its id and group flag, title and image, the card and movie it
 * belongs to, last-message details, unread count, unlock and spoiler flags, group members, a
 * pagination key and a context. It extends RestError and so also holds that class's inherited
 * state. Most fields have a getter and a setter, but paginate_key and context have only getters.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.Serializable;

/**
 * Implements Serializable but not Cloneable, so copies must be built field by field.
 */
public class ChatData extends RestError implements Serializable {
    String conversation_id;
    boolean is_group;
    String title;
    String conversation_image;
    String conversation_status;
    String card_id;
    String movie_id;
    String card_title;
    String card_image;
    int type;
    String last_msg_text;
    /**
     * last_msg_timestamp is a long and movie_timestamp is a float; they are separate values of
     * different types.
     */
    long last_msg_timestamp;
    /**
     * Counts and the message type are ints that read 0 when never filled.
     */
    int unread_msg_nr;
    String last_read_msg_id;
    String last_msg_id;
    int last_msg_type;
    float movie_timestamp;
    /**
     * Both flags default to false, so an unfilled chat reads as locked and without a spoiler
     * warning.
     */
    boolean is_unlocked;
    boolean spoiler_warning;
    /**
     * Group members are kept as given. getGroupMembers returns this same array, so writing into it
     * changes the chat.
     */
    ProfileChat [] group_members;
    /**
     * paginate_key and context have no setters, so only code in this package can fill them.
     */
    String paginate_key;
    ContextData context;

    public String getConversationId() {
        return conversation_id;
    }

    public boolean isGroup() {
        return is_group;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConversationImage() {
        return conversation_image;
    }

    public String getConversationStatus() {
        return conversation_status;
    }

    public String getCardId() {
        return card_id;
    }

    public String getMovieId() {return movie_id;}

    public String getCardTitle() {
        return card_title;
    }

    public String getCardImage() {
        return card_image;
    }

    public int getType() {
        return type;
    }

    public String getLastMsgText() {
        return last_msg_text;
    }

    public long getLastMsgTimestamp() {
        return last_msg_timestamp;
    }

    public int getUnreadMsgNr() {
        return unread_msg_nr;
    }

    public String getLastReadMsgId() {
        return last_read_msg_id;
    }

    public String getLastMsgId() {
        return last_msg_id;
    }

    public int getLastMsgType() {
        return last_msg_type;
    }

    public float getMovieTimestamp() {
        return movie_timestamp;
    }

    public boolean isUnlocked() {
        return is_unlocked;
    }

    public boolean isSpoilerWarning() {
        return spoiler_warning;
    }

    public ProfileChat[] getGroupMembers() {
        return group_members;
    }

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    public void setIs_group(boolean is_group) {
        this.is_group = is_group;
    }

    public void setConversation_image(String conversation_image) {
        this.conversation_image = conversation_image;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setMovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public void setCard_title(String card_title) {
        this.card_title = card_title;
    }

    public void setCard_image(String card_image) {
        this.card_image = card_image;
    }

    public void setLast_msg_text(String last_msg_text) {
        this.last_msg_text = last_msg_text;
    }

    public void setLast_msg_timestamp(long last_msg_timestamp) {
        this.last_msg_timestamp = last_msg_timestamp;
    }

    public void setUnread_msg_nr(int unread_msg_nr) {
        this.unread_msg_nr = unread_msg_nr;
    }

    public void setLast_read_msg_id(String last_read_msg_id) {
        this.last_read_msg_id = last_read_msg_id;
    }

    public void setLast_msg_id(String last_msg_id) {
        this.last_msg_id = last_msg_id;
    }

    public void setLast_msg_type(int last_msg_type) {
        this.last_msg_type = last_msg_type;
    }

    public void setMovie_timestamp(float movie_timestamp) {
        this.movie_timestamp = movie_timestamp;
    }

    public void setIs_unlocked(boolean is_unlocked) {
        this.is_unlocked = is_unlocked;
    }

    public void setSpoiler_warning(boolean spoiler_warning) {
        this.spoiler_warning = spoiler_warning;
    }

    public void setGroup_members(ProfileChat[] group_members) {
        this.group_members = group_members;
    }

    public String getPaginate_key() {
        return paginate_key;
    }

    public ContextData getContext() {
        return context;
    }

}
