package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.Serializable;
import java.util.Set;

/**
 * Data wrapper class to store Feedback elements.
 */
public class FeedbackData extends RestError implements Serializable {

    /**
     * Read-only wrapper: there are no setters, so instances come only from deserialization.
     */
    String feedback_id;
    String user_id;
    String type;
    /**
     * datetime is a long while timestamp is an int; they are separate values and are not
     * interchangeable.
     */
    long datetime;
    String status;
    String title;
    String text;
    /**
     * Sets drop duplicate entries and keep no guaranteed order; they are null, not empty, when the
     * payload omits them.
     */
    Set<String> urls;
    Set<String> images;
    String card_id;
    /**
     * An int position on the movie's timeline, defaulting to 0 when absent.
     */
    int timestamp;
    String notes;

    /**
     * Get the unique Id of the Feedback.
     *
     * @return The unique Id of the Feedback.
     */
    public String getFeedback_id() {
        return feedback_id;
    }

    /**
     * Get the unique Id of the poster.
     *
     * @return The unique Id of the poster.
     */
    public String getUser_id() {
        return user_id;
    }

    /**
     * Get the type of Feedback.
     *
     * @return The type of Feedback.
     */
    public String getType() {
        return type;
    }

    /**
     * Get the datetime of the post.
     *
     * @return The datetime of the post.
     */
    public long getDatetime() {
        return datetime;
    }

    /**
     * Get the status.
     *
     * @return The status.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Get the Feedback title.
     *
     * @return The Feedback title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get the Feedback text.
     *
     * @return The Feedback text.
     */
    public String getText() {
        return text;
    }

    /**
     * Get the URLs associated with the Feedback.
     *
     * @return The URLs associated with the Feedback.
     */
    public Set<String> getUrls() {
        return urls;
    }

    /**
     * Get the images associated with the Feedback.
     *
     * @return The images associated with the Feedback.
     */
    public Set<String> getImages() {
        return images;
    }

    /**
     * Get the card id.
     *
     * @return The card id.
     */
    public String getCard_id() {
        return card_id;
    }

    /**
     * Get the timestamp associated with the Feedback in the movie's timeline.
     *
     * @return The timestamp associated with the Feedback in the movie's timeline.
     */
    public int getTimestamp() {
        return timestamp;
    }

    /**
     * Get notes of Admin.
     *
     * @return The notes of Admin.
     */
    public String getNotes() {
        return notes;
    }

}
