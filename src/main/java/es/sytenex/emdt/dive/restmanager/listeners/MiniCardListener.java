package es.sytenex.emdt.dive.restmanager.listeners;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.common.Listener;
import es.sytenex.emdt.dive.common.datawrappers.MicroCardData;
import es.sytenex.emdt.dive.restmanager.Utils;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.util.HashMap;

/**
 * Listener for minicard and scene data responses.
 */
public interface MiniCardListener {
    /**
     * Refresh minicards.
     * @param miniCards Minicards to refresh.
     * @param miniCardsLang Map with the id minicard as key.
     * @param level The level of buffer.
     * @param listener The response listener.
     */
    void onMiniCardsReceived(MiniCard[] miniCards, HashMap<String, Integer> miniCardsLang, Utils.BuffersLevel level, Listener listener);
    /**
     * Facing an error updating minicards.
     * @param error Error type.
     * @param level The level of buffer.
     * @param listener The response listener.
     */
    void onMiniCardsError(RestError error, Utils.BuffersLevel level, Listener listener);

    /**
     * Refresh scene minicards.
     * @param data SceneData to refresh.
     * @param currentCards Current scene cards.
     * @param miniCardsLang Map with the id minicard as key.
     * @param level The level of buffer.
     * @param listener The response listener.
     */
    void onSceneDataReceived(MicroCardData[] data, MiniCard[] currentCards, HashMap<String, Integer> miniCardsLang, Utils.BuffersLevel level, Listener listener);
    /**
     * Facing an error updating scene minicards.
     * @param error Error type.
     * @param level The level of buffer.
     * @param listener The response listener.
     */
    void onSceneDataError(RestError error, Utils.BuffersLevel level, Listener listener);
}
