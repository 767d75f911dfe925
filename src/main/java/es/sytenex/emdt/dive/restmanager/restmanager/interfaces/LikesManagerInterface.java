package es.sytenex.emdt.dive.restmanager.restmanager.interfaces;

import es.sytenex.emdt.dive.restmanager.listeners.LikesListener;

/**
 * The interface LikesManagerInterface.
 */
public interface LikesManagerInterface {

    /**
     * Sets the like to a card.
     *
     * @param cardId The card's id
     * @param likesListener The Listener
     * @return true, if successful
     */
    boolean setLike(String cardId, LikesListener likesListener);

    /**
     * Removes the like to a card.
     *
     * @param cardId The card's id
     * @param likesListener The Listener
     * @return true, if successful
     */
    boolean deleteLike(String cardId, LikesListener likesListener);

    /**
     * Gets the likes array.
     *
     * @param cardId         The card's id
     * @param userId         The user's id
     * @param likesListener  The Listener
     * @return true, if successful
     */
    boolean getLikes(String cardId, String userId, LikesListener likesListener);
}
