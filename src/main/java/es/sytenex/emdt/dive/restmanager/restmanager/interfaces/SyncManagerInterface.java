package es.sytenex.emdt.dive.restmanager.restmanager.interfaces;

import es.sytenex.emdt.dive.restmanager.listeners.AudioRecorderListener;

/**
 * The interface SyncManagerInterface.
 */
public interface SyncManagerInterface {

    /**
     * Synchro audio with hash
     *
     * @param channel_id The channel id
     * @param offset The offset
     * @param text The text
     * @param listener The listener
     * @return true, if successful
     */
    boolean synchroAudioWithHash(String channel_id, String offset, String text, AudioRecorderListener listener);
}
