package es.sytenex.emdt.dive.restmanager.restmanager.interfaces;

import es.sytenex.emdt.dive.restmanager.datawrappers.NotifConfigData;
import es.sytenex.emdt.dive.restmanager.listeners.ProfileListener;

/**
 * The interface ProfileManagerInterface.
 */
public interface ProfileManagerInterface {

    /**
     * Gets user profile.
     *
     * @param profileListener The listener
     * @return true, if successful
     */
    boolean getProfile(ProfileListener profileListener);

    /**
     * Add new device to user account
     *
     * @param device_id the device id
     * @param keyId the key id
     * @param profileListener The listener
     * @return true, if successful
     */
    boolean addDevice(String device_id, String keyId, ProfileListener profileListener);

    /**
     * Delete device by id
     *
     * @param device_id the device id
     * @param profileListener The listener
     * @return true, if successful
     */
    boolean deleteDevice(String device_id, ProfileListener profileListener);

    /**
     * Updates the notification settings of the profile.
     *
     * @param notifConfigData the notification configuration data
     * @param profileListener The listener
     * @return true, if successful
     */
    boolean profileNotificationsSettings(NotifConfigData notifConfigData, ProfileListener profileListener);
}
