/*
 * Extends Opinion with a liked flag, a UserData and a movie CardData, each with a getter and a
 * setter.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

public class MovieOpinionData extends Opinion{

    private boolean is_liked;
    private UserData user;
    private CardData movie_card;

    /**
     * This getter is named is_liked() after the field, unlike the setter setIs_liked.
     */
    public boolean is_liked() { return is_liked; }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public CardData getMovie_card() {
        return movie_card;
    }

    public void setMovie_card(CardData movie_card) {
        this.movie_card = movie_card;
    }
}
