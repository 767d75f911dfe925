/*
 * Callback contract for carousel loading: chunks and cards each get a success method and a
 * RestError method, so an implementer handles both outcomes. The card callback also passes a start
 * and end position as plain ints.
 */
package es.sytenex.emdt.dive.wrapper.listeners;

import es.sytenex.emdt.dive.common.datawrappers.ChunkData;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.wrapper.datawrappers.CardData;

public interface CarouselRESTListener {
    void onChunkReceived(ChunkData content);

    void onChunkError(RestError error);

    void onCardReceived(CardData content, int startPos, int endPos);

    void onCardError(RestError error);
}
