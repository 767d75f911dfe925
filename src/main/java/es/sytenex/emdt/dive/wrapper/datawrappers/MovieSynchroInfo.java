/*
 * Holds three strings, a card id, a thumbnail image value and a previous-screen value, each with a
 * plain getter and setter. Implementing Serializable lets an instance be written with Java
 * serialization, since every field is a String.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

public class MovieSynchroInfo implements Serializable
{
    private String cardId;
    private String imageThumb;
    private String previousScreen;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public String getPreviousScreen() {
        return previousScreen;
    }

    public void setPreviousScreen(String previousScreen) {
        this.previousScreen = previousScreen;
    }
}
