/*
 * Callbacks for the profile fetch and the device request, each success paired with an error
 * callback receiving a RestError; onDeviceResponse carries no data.
 */
package es.sytenex.emdt.dive.restmanager.listeners;

import es.sytenex.emdt.dive.restmanager.datawrappers.ProfileData;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public interface ProfileListener {

    void onProfileReceived(ProfileData data);
    void onProfileReceivedError(RestError error);
    void onDeviceResponse();
    void onDeviceError(RestError error);
}
