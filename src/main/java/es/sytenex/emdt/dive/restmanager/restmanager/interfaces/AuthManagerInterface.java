package es.sytenex.emdt.dive.restmanager.restmanager.interfaces;

import es.sytenex.emdt.dive.restmanager.listeners.AuthListener;
import es.sytenex.emdt.dive.touchvie_client.interfaces.FrontMarker;

/**
 * The interface AuthManagerInterface.
 */
public interface AuthManagerInterface {

    /**
     * Gets dive token.
     * @param device the device
     * @param uuid the uuid
     * @param app_version the app version
     * @param os_version the os version
     * @param action the action
     * @param background is Calling in background
     * @param app_id the app id
     * @param theme the theme
     * @param restListener the listener
     * @return true, if successful
     */
    boolean getDiveToken(String device, String uuid, String app_version, String os_version, String action, boolean background, int app_id, int theme, AuthListener restListener);

    /**
     * Register facebook.
     * @param facebook_token the facebook token
     * @param restListener the listener
     * @return true, if successful
     */
    boolean registerFacebook(String facebook_token, AuthListener restListener);

    /**
     * Register email.
     * @param mail the mail
     * @param password the password
     * @param restListener the listener
     * @return true, if successful
     */
    boolean registerEmail(String mail, String password, AuthListener restListener);

    /**
     * Reset password.
     * @param mail the mail
     * @param restListener the listener
     * @return true, if successful
     */
    boolean resetPassword(String mail, AuthListener restListener);

    /**
     * Change password.
     * @param newpassword the new password
     * @param password the password
     * @param restListener the listener
     * @return true, if successful
     */
    boolean changePassword(String newpassword, String password, AuthListener restListener);

    /**
     * Sets password.
     * @param password the password
     * @param restListener the listener
     * @return true, if successful
     */
    boolean setPassword(String password, AuthListener restListener);

    /**
     * Register device.
     * @param token the token
     * @param restListener the listener
     * @return true, if successful
     */
    boolean registerDevice(String token, AuthListener restListener);

    /**
     * Check dive version.
     * @param restListener the listener
     * @return true, if successful
     */
    boolean checkDiveVersion(AuthListener restListener);

    /**
     * Delete account.
     *
     * @param restListener the listener
     * @return true, if successful
     */
    boolean deleteAccount(AuthListener restListener);

    /**
     * Returns the FrontMarker interface that backs this auth manager.
     */
    FrontMarker getAuthInterface();
}
