/*
 * Delivers either an array of MiniCards or a RestError from a mini card request.
 */
package es.sytenex.emdt.dive.touchvie_client.account.callbacks;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public interface MiniCardCallback {

    void onMiniCardsReceived(MiniCard[] cards);

    void onMiniCardError(RestError detail);
}
