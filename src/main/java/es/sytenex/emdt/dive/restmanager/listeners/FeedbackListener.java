/*
 * Callbacks for sending feedback and a feedback image; the image success gets a url and a size,
 * and onFeedbackError carries no RestError.
 */
package es.sytenex.emdt.dive.restmanager.listeners;

import es.sytenex.emdt.dive.restmanager.datawrappers.FeedbackData;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public interface FeedbackListener {
    void onFeedbackSent(FeedbackData feedbackData);
    void onFeedbackImageSent(String url, int size);
    void onFeedbackError();
    void onFeedbackImageError(RestError error);
}
