/*
 * Callbacks for the likes requests: onsetLike reports a boolean result, onLikesReceived gets a
 * MiniCard array plus urlNextRequest, and each error path gets a RestError.
 */
package es.sytenex.emdt.dive.restmanager.listeners;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

/**
 * The response listener for likes API.
 */
public interface LikesListener {
    void onsetLike(boolean result);
    void onLikesReceived(MiniCard[] data, String urlNextRequest);
    void onSetLikeError(RestError error);
    void onLikesError(RestError error);
}
