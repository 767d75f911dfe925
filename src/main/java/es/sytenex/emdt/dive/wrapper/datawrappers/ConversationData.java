package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.Serializable;

/**
 * Data wrapper class for open conversations.
 */
public class ConversationData extends RestError implements Serializable {

    String conversation_id;
    /**
     * Boxed Boolean fields stay null when the payload omits them, so unboxing in an if or with !
     * throws NullPointerException.
     */
    Boolean is_group;
    String title;
    String conversation_image;
    String card_id;
    String card_title;
    String card_image;
    String last_msg_text;
    /**
     * Primitive long, so a missing timestamp reads as 0 rather than null.
     */
    long last_msg_timestamp;
    String last_read_msg_id;
    String last_msg_id;
    int last_msg_type;
    /**
     * Kept as a String, unlike last_msg_timestamp; parse it before comparing or doing arithmetic.
     */
    String movie_timestamp;
    Boolean spoiler_warning;
    Boolean is_unlocked;
    /**
     * Defaults to 0 when absent, the same value as a conversation with nothing unread.
     */
    int unread_msg_nr;

    /**
     * Get the conversation's id.
     *
     * @return Conversation's id.
     */
    public String getConversation_id() {
        return conversation_id;
    }

    /**
     * Set the conversation's id.
     *
     * @param conversation_id Conversation's id.
     */
    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    /**
     * Get whether the conversation is a group conversation.
     *
     * @return Is group.
     */
    public Boolean getIs_group() {
        return is_group;
    }

    /**
     * Set whether the conversation is a group conversation.
     *
     * @param is_group Is group.
     */
    public void setIs_group(Boolean is_group) {
        this.is_group = is_group;
    }

    /**
     * Get the conversation's title.
     *
     * @return Conversation's title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set the conversation's title.
     *
     * @param title Conversation's title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Get the conversation's image.
     *
     * @return Conversation's image.
     */
    public String getConversation_image() {
        return conversation_image;
    }

    /**
     * Set the conversation's image.
     *
     * @param conversation_image Conversation's image.
     */
    public void setConversation_image(String conversation_image) {
        this.conversation_image = conversation_image;
    }

    /**
     * Get the conversation's card id.
     *
     * @return Conversation's card id.
     */
    public String getCard_id() {
        return card_id;
    }

    /**
     * Set the conversation's card id.
     *
     * @param card_id Conversation's card id.
     */
    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    /**
     * Get the conversation's card title.
     *
     * @return Conversation's card title.
     */
    public String getCard_title() {
        return card_title;
    }

    /**
     * Set the conversation's card title.
     *
     * @param card_title Conversation's card title.
     */
    public void setCard_title(String card_title) {
        this.card_title = card_title;
    }

    /**
     * Get the conversation's card image.
     *
     * @return Conversation's card image.
     */
    public String getCard_image() {
        return card_image;
    }

    /**
     * Set the conversation's card image.
     *
     * @param card_image Conversation's card image.
     */
    public void setCard_image(String card_image) {
        this.card_image = card_image;
    }

    /**
     * Get the last message's text.
     *
     * @return Last message's text.
     */
    public String getLast_msg_text() {
        return last_msg_text;
    }

    /**
     * Set the last message's text.
     *
     * @param last_msg_text Last message's text.
     */
    public void setLast_msg_text(String last_msg_text) {
        this.last_msg_text = last_msg_text;
    }

    /**
     * Get the last message's timestamp.
     *
     * @return Last message's timestamp.
     */
    public long getLast_msg_timestamp() {
        return last_msg_timestamp;
    }

    /**
     * Set the last message's timestamp.
     *
     * @param last_msg_timestamp Last message's timestamp.
     */
    public void setLast_msg_timestamp(long last_msg_timestamp) {
        this.last_msg_timestamp = last_msg_timestamp;
    }

    /**
     * Get the number of unread messages.
     *
     * @return Number of unread messages.
     */
    public int getUnread_msg_nr() {
        return unread_msg_nr;
    }

    /**
     * Set the number of unread messages.
     *
     * @param unread_msg_nr Number of unread messages.
     */
    public void setUnread_msg_nr(int unread_msg_nr) {
        this.unread_msg_nr = unread_msg_nr;
    }

    /**
     * Get the id of the last read message.
     *
     * @return Id of the last read message.
     */
    public String getLast_read_msg_id() {
        return last_read_msg_id;
    }

    /**
     * Set the id of the last read message.
     *
     * @param last_read_msg_id Id of the last read message.
     */
    public void setLast_read_msg_id(String last_read_msg_id) {
        this.last_read_msg_id = last_read_msg_id;
    }

    /**
     * Get the id of the last message.
     *
     * @return Id of the last message.
     */
    public String getLast_msg_id() {
        return last_msg_id;
    }

    /**
     * Set the id of the last message.
     *
     * @param last_msg_id id of the last message.
     */
    public void setLast_msg_id(String last_msg_id) {
        this.last_msg_id = last_msg_id;
    }

    /**
     * Get the type of the last message.
     *
     * @return Type of the last message.
     */
    public int getLast_msg_type() {
        return last_msg_type;
    }

    /**
     * Set the type of the last message.
     *
     * @param last_msg_type Type of the last message.
     */
    public void setLast_msg_type(int last_msg_type) {
        this.last_msg_type = last_msg_type;
    }

    /**
     * Get the movie timestamp.
     *
     * @return The movie timestamp.
     */
    public String getMovie_timestamp() {
        return movie_timestamp;
    }

    /**
     * Set the movie timestamp.
     *
     * @param movie_timestamp The movie timestamp.
     */
    public void setMovie_timestamp(String movie_timestamp) {
        this.movie_timestamp = movie_timestamp;
    }

    /**
     * Get whether to show spoiler warning.
     *
     * @return Show spoiler warning.
     */
    public Boolean getSpoiler_warning() {
        return spoiler_warning;
    }

    /**
     * Set whether to show spoiler warning.
     *
     * @param spoiler_warning Show spoiler warning.
     */
    public void setSpoiler_warning(Boolean spoiler_warning) {
        this.spoiler_warning = spoiler_warning;
    }

    /**
     * Get whether the conversation is unlocked.
     *
     * @return Is unlocked.
     */
    public Boolean getIs_unlocked() {
        return is_unlocked;
    }

    /**
     * Set whether the conversation is unlocked.
     *
     * @param is_unlocked Is unlocked.
     */
    public void setIs_unlocked(Boolean is_unlocked) {
        this.is_unlocked = is_unlocked;
    }
}
