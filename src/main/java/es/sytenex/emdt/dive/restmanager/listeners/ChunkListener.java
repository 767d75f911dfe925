/*
 * Chunk calls onChunkReceived with parsed ChunkData, and onChunkError with a ChunkData carrying
 * the HTTP status, or null without a response.
 */
package es.sytenex.emdt.dive.restmanager.listeners;

import es.sytenex.emdt.dive.common.datawrappers.ChunkData;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

/**
 * The listener for callbacks for getChunk.
 */
public interface ChunkListener {
    void onChunkReceived(ChunkData data);
    void onChunkError(RestError error);
}
