/*
 * Audio matching callbacks: onMatch receives the SyncData of a match, onError receives a
 * RestError.
 */
package es.sytenex.emdt.dive.restmanager.listeners;

import es.sytenex.emdt.dive.restmanager.datawrappers.SyncData;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public interface AudioRecorderListener {
    void onMatch(SyncData syncData);
    void onError(RestError syncData);
}
