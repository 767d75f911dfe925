/*
 * Receives the results of a card request: the card detail or a RestError, and relations as a
 * summary array, one module, or a separate relation error.
 */
package es.sytenex.emdt.dive.touchvie_client.account.callbacks;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public interface CardCallback {

    void onCardDataReceived(CardDetail detail);

    void onCardDataError(RestError error);

    void onCardRelationsSummaryReceived(Relation[] relations);

    void onCardRelationsModuleReceived(Relation relation);

    void onCardRelationError(RestError restError);
}
