/*
 * Wraps a single feedback id in a RestError subtype, with a plain getter and setter.
 */
package es.sytenex.emdt.dive.restmanager.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class FeedbackData extends RestError {
	private String feedback_id;

	public String getFeedback_id () {
		return feedback_id;
	}

	public void setFeedback_id (String feedback_id) {
		this.feedback_id = feedback_id;
	}
}
