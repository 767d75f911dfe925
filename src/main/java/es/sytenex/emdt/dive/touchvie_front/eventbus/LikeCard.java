/*
 * Event reporting the like state of a card. The id and card id are fixed at construction, while
 * liked can be changed afterwards through setLiked.
 */
package es.sytenex.emdt.dive.touchvie_front.eventbus;

public class LikeCard {

    private final String id;
    private final String cardId;
    private boolean liked;

    public LikeCard(String id, String cardId, boolean liked) {

        this.id = id;
        this.cardId = cardId;
        this.liked = liked;
    }

    public String getId() {
        return id;
    }

    public String getCardId() {
        return cardId;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
