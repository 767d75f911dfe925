package es.sytenex.emdt.dive.touchvie_front.eventbus;

import java.io.Serializable;

/**
 * Event asking to open a card (a card detail, or the synchro of a movie or TV channel), identified
 * by id; the optional title, image and channel fields travel with it to the next screen.
 */
public class OpenCard implements Serializable {

    private final String id;
    /**
     * Kept apart from id; both are set only here and never change.
     */
    private final String cardId;
    private final String type;
    private String title;
    private String image;
    private String channelId;
    private String channelName;
    private boolean isMovie;

    /**
     * Title, image, channel fields and isMovie stay null or false unless their setters are called
     * after construction.
     */
    public OpenCard(String id, String cardId, String type) {

        this.id = id;
        this.cardId = cardId;
        this.type = type;
    }

    /**
     * getid and getId return the same id.
     */
    public String getid() {
        return id;
    }

    public String getId() {
        return id;
    }

    public String getCardId() {
        return cardId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public boolean isMovie() {
        return isMovie;
    }

    /**
     * The setter is named setIsMovie while the getter is isMovie.
     */
    public void setIsMovie(boolean isMovie) {
        this.isMovie = isMovie;
    }
}
