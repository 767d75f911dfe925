package es.sytenex.emdt.dive.restmanager.restmanager.interfaces;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.common.Listener;
import es.sytenex.emdt.dive.common.datawrappers.MicroCardData;
import es.sytenex.emdt.dive.restmanager.Utils;
import es.sytenex.emdt.dive.restmanager.listeners.MiniCardListener;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.CardCallback;

import java.util.HashMap;

/**
 * The interface CardManagerInterface.
 */
public interface CardManagerInterface {

        /**
         *
         * @param miniCards The MiniCard[] array to add the received data.
         * @param paramsHash The Map with the mini-cards to be updated.
         * @param app_id the app id
         * @param buff_level the buffer level
         * @param buff_level_type the buffer level type
         * @param auth_token the auth listener
         * @param listener The listener
         * @return true, if successful
         */
        boolean getCardList(MiniCard[] miniCards, HashMap<String, Integer> paramsHash, String app_id, int buff_level, Utils.BuffersLevel buff_level_type, Listener auth_token, MiniCardListener listener);

    /**
     *
     * @param microCardData The MicroCardData[] array, which contains all the arrays to consult.
     * @param miniCardArray The MiniCard[] array to add the received data.
     * @param paramsHash The Map with the mini-cards to be updated.
     * @param appId The app id
     * @param buffLevel The buffer level type
     * @param authToken The auth listener
     * @param listener The listener
     * @return true, if successful
     */
    boolean getCardListFromMicroCardData(MicroCardData[] microCardData, MiniCard[] miniCardArray, HashMap<String, Integer> paramsHash, int appId, Utils.BuffersLevel buffLevel, Listener authToken, MiniCardListener listener);

    /**
     * Get the relations of a card.
     *
     * @param cardId The card identifier
     * @param id The relations identifier
     * @param listener The listener
     * @return true, if successful
     */
    boolean getCardRelationsModule(String cardId, String id, CardCallback listener);

    /**
     * Get the relations modules summary.
     *
     * @param cardId the card identifier
     * @param listener The listener
     * @return true, if successful
     */
    boolean getCardRelationsSummary(String cardId, CardCallback listener);
}
