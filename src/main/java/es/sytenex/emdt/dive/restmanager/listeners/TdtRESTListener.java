/*
 * Receives sync server results; Chunk.getSyncServer passes parsed ServerData, or a RestError with
 * the HTTP status, or null when no response came.
 */
package es.sytenex.emdt.dive.restmanager.listeners;

import es.sytenex.emdt.dive.common.datawrappers.ServerData;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

/**
 * Listen the sync server API response
 */
public interface TdtRESTListener {
    void onServerReceived(ServerData orderReceived);
    void onServerError(RestError error);
}
