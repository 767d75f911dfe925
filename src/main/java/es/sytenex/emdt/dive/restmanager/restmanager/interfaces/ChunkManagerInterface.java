package es.sytenex.emdt.dive.restmanager.restmanager.interfaces;

import es.sytenex.emdt.dive.restmanager.listeners.ChunkListener;
import es.sytenex.emdt.dive.restmanager.listeners.TdtRESTListener;

/**
 * Methods return true if the request was dispatched. The result arrives later through the
 * listener.
 */
public interface ChunkManagerInterface {

    /**
     * Gets movie chunk.
     *
     * @param chunk_identifier the chunk identifier
     * @param isTvig the identifier for Tvig Channels
     * @param code the code
     * @param app_id the app id
     * @param restListener the restListener
     * @return true, if successful
     */
    boolean getMovieChunk(String chunk_identifier, boolean isTvig, int code, int app_id, ChunkListener restListener);

    /**
     * Get sync server url.
     *
     * @param theme the theme
     * @param app_id the app id
     * @param restListener the restListener
     * @return true, if successful
     */
    boolean getSyncServer(int theme, int app_id, TdtRESTListener restListener);
}
