/*
 * Launch screen that waits for DiveService, makes sure a token exists, requests the profile and
 * then hands over to Dive. A main-thread Handler polls until the service and RestManager are
 * ready. From then on, listener callbacks drive the flow: a token or profile result moves it
 * forward, and onError ends the launch.
 */
package es.sytenex.emdt.dive.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.core.DiveService;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsUtils;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.restmanager.Utils;
import es.sytenex.emdt.dive.restmanager.datawrappers.AuthData;
import es.sytenex.emdt.dive.restmanager.datawrappers.ProfileData;
import es.sytenex.emdt.dive.restmanager.listeners.AuthListener;
import es.sytenex.emdt.dive.restmanager.listeners.ProfileListener;
import es.sytenex.emdt.dive.restmanager.restmanager.Auth;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.ui.utils.TrackingUtils;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

/**
 * Launcher screen: starts DiveService (which creates the REST and analytics managers), gets a
 * token when none valid is stored, fetches the profile (stored for the settings), then opens Dive.
 */
public class Splash extends AppCompatActivity implements AuthListener, ProfileListener {

    private static final long SERVICE_POLL_MS = 100;

    /**
     * Created with the activity on the main thread, so the polling runnable also runs there.
     */
    private final Handler handler = new Handler();

    private final Runnable waitForService = new Runnable() {
        @Override
        public void run() {
            // Stops polling once the screen is leaving.
            if (isFinishing())
                return;
            // The service is created on the main thread after startService returns, so the
            // managers exist only once it reports running.
            if (DiveService.isRunning() && RestManager.checkInstance() != null)
                checkToken();
            else
                handler.postDelayed(this, SERVICE_POLL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        TrackingUtils.sendStartEvent(AnalyticsUtils.SPLASH);

        if (!DiveService.isRunning())
            startService(new Intent(getApplicationContext(), DiveService.class));
        // Posted rather than run at once, so the first check comes after onCreate returns; it then
        // repeats every SERVICE_POLL_MS until both are ready.
        handler.post(waitForService);
    }

    @Override
    protected void onDestroy() {
        // Removes a pending poll so it does not run against a destroyed screen.
        handler.removeCallbacks(waitForService);
        super.onDestroy();
    }

    private void checkToken() {
        // Reading the refresh token also loads the preferences that checkStoredToken reads.
        String refreshToken = Utils.getStoredRefreshToken(this);
        // Both branches reach getProfile: directly when the stored token is valid, or from
        // onGetDiveToken once a new token arrives.
        if (Utils.checkStoredToken())
            getProfile();
        else
            RestManager.getInstance().getDiveToken(null, null, null, refreshToken, null, false, 0, 3, this);
    }

    private void getProfile() {
        RestManager.getInstance().getProfile(this);
    }

    private void openHome() {
        // A profile reply that arrives after onError has finished the screen must not open home.
        if (isFinishing())
            return;
        startActivity(new Intent(this, Dive.class));
        // Finishing after starting Dive keeps Splash out of the back stack.
        finish();
    }

    @Override
    public void onGetDiveToken(AuthData data) {
        getProfile();
    }

    @Override
    public void onProfileReceived(ProfileData data) {
        openHome();
    }

    @Override
    public void onProfileReceivedError(RestError error) {
        // Home works without the profile; the settings then show what was stored before.
        openHome();
    }

    /**
     * This and the other empty callbacks below take no part in the launch flow.
     */
    @Override
    public void onDeviceResponse() {
    }

    @Override
    public void onDeviceError(RestError error) {
    }

    @Override
    public void onError(RestError error) {
        // The application context is used because this activity finishes right after, and Dive is
        // never opened on this path.
        UiUtils.showToast(getApplicationContext(), getString(R.string.ERROR_TEXT));
        finish();
    }

    @Override
    public void onResponse(String diveToken, String refreshToken, String diveRewrite) {
    }

    @Override
    public void onResponseError(RestError error, Auth.gran_type grantTypeUsed) {
    }

    @Override
    public void onResponseFacebook(String diveToken, String refreshToken, String diveRewrite) {
    }

    @Override
    public void onResponseFacebookError(RestError error, Auth.gran_type grantTypeUsed) {
    }

    @Override
    public void onRegDeviceResponse(String idDeviceData) {
    }

    @Override
    public void onRegDeviceError(RestError error) {
    }

    @Override
    public void onPasswordResponse() {
    }

    @Override
    public void onPasswordError(RestError error) {
    }

    @Override
    public void onVersionResponse() {
    }

    @Override
    public void onVersionError(RestError error) {
    }

    @Override
    public void onDeleteAccount() {
    }

    @Override
    public void onDeleteAccountError(RestError error) {
    }
}
