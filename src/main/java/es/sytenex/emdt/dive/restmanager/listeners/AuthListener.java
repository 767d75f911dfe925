package es.sytenex.emdt.dive.restmanager.listeners;

import es.sytenex.emdt.dive.restmanager.datawrappers.AuthData;
import es.sytenex.emdt.dive.restmanager.restmanager.Auth;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

/**
 * The listener for callbacks of Auth.
 */
public interface AuthListener {
    /**
     * Auth response.
     * @param diveToken DIVE token.
     * @param refreshToken Token to renove the DIVE token.
     * @param diveRewrite The rewrite path.
     */
    void onResponse(String diveToken, String refreshToken, String diveRewrite);
    /**
     * grantTypeUsed reports which grant type the failed request used, so the handler can react to
     * that grant in particular.
     */
    void onResponseError(RestError error, Auth.gran_type grantTypeUsed);
    /**
     * Auth response.
     * @param diveToken DIVE token.
     * @param refreshToken Token to renove the DIVE token.
     * @param diveRewrite The rewrite path.
     */
    void onResponseFacebook(String diveToken, String refreshToken, String diveRewrite);
    /**
     * Same as onResponseError, but for the Facebook login flow.
     */
    void onResponseFacebookError(RestError error, Auth.gran_type grantTypeUsed);
    /**
     * Device has been registered.
     */
    void onRegDeviceResponse(String idDeviceData);
    /**
     * Called when device registration fails, with the cause.
     */
    void onRegDeviceError(RestError error);
    void onPasswordResponse();
    void onPasswordError(RestError error);
    void onVersionResponse();
    void onVersionError(RestError error);
    void onDeleteAccount();
    void onDeleteAccountError(RestError error);
    /**
     * Get DIVE token without user interaction.
     * @param data Response.
     */
    void onGetDiveToken(AuthData data);
    /**
     * Called when a token request fails. Chunk reacts to this call by posting a close-session
     * event.
     */
    void onError(RestError error);
}
