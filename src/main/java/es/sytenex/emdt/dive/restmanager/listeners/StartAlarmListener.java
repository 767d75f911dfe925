/*
 * Success and failure callbacks for setting an alarm; failure gets a RestError.
 */
package es.sytenex.emdt.dive.restmanager.listeners;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

/**
 * Listener for StarAlarm response
 */
public interface StartAlarmListener {
    void onSetAlarm();
    void onSetAlarmError(RestError error);
}
