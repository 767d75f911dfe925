package es.sytenex.emdt.dive.restmanager.restmanager;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.google.gson.GsonBuilder;

import es.sytenex.emdt.dive.restmanager.Utils;
import es.sytenex.emdt.dive.restmanager.VolleyProvider;
import es.sytenex.emdt.dive.restmanager.datawrappers.AuthData;
import es.sytenex.emdt.dive.restmanager.listeners.AuthListener;
import es.sytenex.emdt.dive.restmanager.restmanager.interfaces.AuthManagerInterface;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.interfaces.FrontMarker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the DIVE token from the token endpoint with the app's Basic client credentials. The access
 * token, refresh token and expiry are stored in the settings and the shared header map is updated,
 * so a request repeated after the answer sends the new token.
 */
public class Auth extends RestService implements AuthManagerInterface {

    /**
     * Grant types of the token endpoint; each name is sent as the grant_type value.
     */
    public enum gran_type { client_credentials, refresh_token, password }

    private static final String PARAM_GRANT_TYPE = "grant_type";
    private final String getTokenUrl = versionApi + "/auth/token";

    public Auth(Context context) {
        super(context);
    }

    /**
     * Gets a new token: with the refresh token when one is given, otherwise with the client
     * credentials alone. Only the refresh token and the try counters are used. A failed request
     * that got an answer other than 401 is repeated while currentTry is below maxTries.
     */
    @Override
    public boolean getDiveToken(final String device, final String uuid, final String appVersion,
                                final String refreshToken, final String action, final boolean background,
                                final int currentTry, final int maxTries, final AuthListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only null selects client_credentials. An empty string still goes out as a refresh_token
        // grant.
        if (refreshToken != null) {
            params.put(PARAM_GRANT_TYPE, gran_type.refresh_token.name());
            params.put(PARAM_REFRESH_TOKEN, refreshToken);
        } else {
            params.put(PARAM_GRANT_TYPE, gran_type.client_credentials.name());
        }
        requestToken(params, new Response.Listener<AuthData>() {
            @Override
            public void onResponse(AuthData authData) {
                listener.onGetDiveToken(authData);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A retry needs an HTTP answer. Timeouts and connection failures have no
                // networkResponse and go straight to onError with a null error. A 401 is never
                // retried. With currentTry 0 and maxTries 2, at most three requests are sent.
                if (currentTry < maxTries && error != null && error.networkResponse != null
                        && 401 != error.networkResponse.statusCode) {
                    getDiveToken(device, uuid, appVersion, refreshToken, action, background,
                            currentTry + 1, maxTries, listener);
                } else {
                    listener.onError(toRestError(error));
                }
            }
        });
        // Always true: the request is only queued, and the outcome reaches the listener later.
        return true;
    }

    /**
     * Logs in with an email and password (password grant).
     */
    @Override
    public boolean registerEmail(String mail, String password, final AuthListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(PARAM_GRANT_TYPE, gran_type.password.name());
        params.put(PARAM_USERNAME, mail);
        params.put(PARAM_PASSWORD, password);
        requestToken(params, new Response.Listener<AuthData>() {
            @Override
            public void onResponse(AuthData authData) {
                // The third argument is always null here.
                listener.onResponse(authData.getAccessToken(), authData.getRefreshToken(), null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponseError(toRestError(error), gran_type.password);
            }
        });
        return true;
    }

    // The backend has no endpoint for the account calls below, so none of them sends a request.

    @Override
    public boolean registerFacebook(String facebook_token, AuthListener restListener) {
        return false;
    }

    @Override
    public boolean resetPassword(String mail, AuthListener restListener) {
        return false;
    }

    @Override
    public boolean changePassword(String newpassword, String password, AuthListener restListener) {
        return false;
    }

    @Override
    public boolean setPassword(String password, AuthListener restListener) {
        return false;
    }

    @Override
    public boolean registerDevice(String token, AuthListener restListener) {
        return false;
    }

    @Override
    public boolean checkDiveVersion(AuthListener restListener) {
        return false;
    }

    @Override
    public boolean deleteAccount(AuthListener restListener) {
        return false;
    }

    @Override
    public FrontMarker getAuthInterface() {
        return null;
    }

    /**
     * Posts the form to the token endpoint; on success stores the tokens, updates the shared
     * headers and hands the answer on.
     */
    private void requestToken(final HashMap<String, String> params, final Response.Listener<AuthData> listener,
                              Response.ErrorListener errorListener) {
        RequestQueue queue = VolleyProvider.getRequestQueue();
        String url = baseUrl + getTokenUrl;
        Crashlytics.log(Log.ERROR, "RestManager URL: ", url);
        // The shared map itself is sent, so a later change to it affects requests not yet sent.
        final HashMap<String, String> headers = Utils.getIsMobile(context) ? tokenHeaderParamsMobile : tokenHeaderParamsTablet;
        queue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                long expiresIn;
                try {
                    // A missing or unparsable expires_in gives 0, so the stored expiry is the
                    // moment of the answer. With expires_in 3600, the expiry is now plus 3,600,000
                    // ms.
                    expiresIn = new JSONObject(response).optLong("expires_in", 0);
                } catch (JSONException e) {
                    expiresIn = 0;
                }
                AuthData authData = new GsonBuilder().create().fromJson(response, AuthData.class);
                Utils.getStoredToken(context);
                Utils.storeToken(authData.getAccessToken(), context);
                Utils.storeRefreshToken(authData.getRefreshToken(), context);
                Utils.storeTokenExpiryDate(System.currentTimeMillis() + expiresIn * 1000, context);
                // The header is read back from storage rather than from authData. It is updated
                // before the listener runs, so a request repeated from the listener sends the new
                // token.
                headerParams.put(DIVE_TOKEN, Utils.getStoredToken(context));
                listener.onResponse(authData);
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as a form-encoded POST body.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        });
    }

    /**
     * Null when no HTTP answer came. Error listeners must accept a null error.
     */
    private static RestError toRestError(VolleyError error) {
        if (error == null || error.networkResponse == null) {
            return null;
        }
        RestError restError = new RestError();
        restError.setHttpCode(error.networkResponse.statusCode);
        return restError;
    }
}
