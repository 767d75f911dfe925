/*
 * Sends profile-related REST calls through the shared Volley queue: saving notification settings,
 * fetching the profile, and registering or removing this device for push. Every call except
 * deleteDevice goes through a private overload with a retried flag. On a first 401 it refreshes
 * the token via Auth with the stored refresh token and calls itself again from onGetDiveToken; a
 * failed refresh posts CloseSession on RestEventBusManager. Accepted settings and fetched profiles
 * are also saved locally through Utils. Return values only say whether a request could be built
 * and queued, never what the server answered.
 */
package es.sytenex.emdt.dive.restmanager.restmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import es.sytenex.emdt.dive.restmanager.Utils;
import es.sytenex.emdt.dive.restmanager.VolleyProvider;
import es.sytenex.emdt.dive.restmanager.datawrappers.AuthData;
import es.sytenex.emdt.dive.restmanager.datawrappers.NotifConfigData;
import es.sytenex.emdt.dive.restmanager.datawrappers.ProfileData;
import es.sytenex.emdt.dive.restmanager.eventbus.CloseSession;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusIds;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusManager;
import es.sytenex.emdt.dive.restmanager.listeners.AuthListener;
import es.sytenex.emdt.dive.restmanager.listeners.ProfileListener;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for profile operations
 *
 */
public class Profile extends RestService{

    //Atributos
    private final String deviceUrl = "v1/devices";
    /**
     * Paths are appended to the inherited baseUrl by plain concatenation, so baseUrl has to end
     * with a slash.
     */
    private String getProfileUrl = "v1/profile";
    private String changeNotifSettingsUrl = "v1/profile/notifications/config";
    private String changeEmailUrl = "v1/profile/email";

    //Constructor
    public Profile(Context context) {
        super(context);
    }

    /**
     *
     * A function to change notifications settings
     *
     *
     * @param notifConf Notifications settings
     * @param listener ProfileListener reference
     * @return true if success, false otherwise
     */
    public boolean profileNotificationsSettings(final NotifConfigData notifConf, final ProfileListener listener) {
        // Starts with retried false. Returns false only when the JSON body cannot be built, in
        // which case nothing is queued.
        return profileNotificationsSettings(notifConf, listener, false);
    }

    private boolean profileNotificationsSettings(final NotifConfigData notifConf, final ProfileListener listener, final boolean retried) {
        // Instantiate the RequestQueue.
        RequestQueue queue = VolleyProvider.getRequestQueue();

        // POST target: baseUrl + "v1/profile/notifications/config", with no query parameters.
        Uri.Builder uriBuilder = Uri.parse(baseUrl + changeNotifSettingsUrl).buildUpon();

        Uri builtUri = uriBuilder.build();

        Crashlytics.log(Log.ERROR, "RestManager URL: ", builtUri.toString());

        // The body has two keys, e.g. {"email": notifConf.getEmail(), "dive":
        // notifConf.getDive()}.
        JSONObject jsonbody = new JSONObject();
        try {
            jsonbody.put("email", notifConf.getEmail());
            jsonbody.put("dive", notifConf.getDive());
        } catch (JSONException e) {
            e.printStackTrace();
            // Nothing has been queued at this point, so the listener will never be called for this
            // attempt.
            return false;
        }

        JsonRequest<RestError> json_ob = new
                JsonRequest<RestError>(Request.Method.POST, builtUri.toString(), jsonbody.toString(), new Response.Listener<RestError>() {
                    @Override
                    public void onResponse(RestError response) {
                        // Settings are saved locally only after the server accepts them. The
                        // listener is then told through onDeviceResponse, the same callback
                        // addDevice uses on success.
                        Utils.storeNotifSettings(notifConf, context);
                        listener.onDeviceResponse();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if(null != error && null != error.networkResponse) {
                            // Refresh happens only on a 401 during the first attempt; a 401 on the
                            // repeated call goes to onDeviceError.
                            if (!retried && null != error.networkResponse && HttpURLConnection.HTTP_UNAUTHORIZED == error.networkResponse.statusCode) {
                                AuthListener authListener = new AuthListener() {
                                    @Override
                                    public void onResponse(String accessToken, String deviceId, String serverCurrentTimestamp) {
                                    }

                                    @Override
                                    public void onResponseError(RestError error, Auth.gran_type grantType) {
                                    }

                                    @Override
                                    public void onDeleteAccount() {
                                    }

                                    @Override
                                    public void onDeleteAccountError(RestError error) {
                                    }

                                    @Override
                                    public void onResponseFacebook(String accessToken, String deviceId, String serverCurrentTimestamp) {
                                    }

                                    @Override
                                    public void onResponseFacebookError(RestError error, Auth.gran_type grantType) {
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
                                    public void onError(RestError error) {
                                        //CloseSession event
                                        CloseSession event = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                        // A failed refresh closes the session; the ProfileListener
                                        // gets no callback for this request.
                                        RestEventBusManager.getInstance().post(event);

                                    }

                                    @Override
                                    public void onRegDeviceResponse(String deviceId) {
                                    }

                                    @Override
                                    public void onRegDeviceError(RestError error) {
                                    }

                                    @Override
                                    public void onGetDiveToken(AuthData authData) {
                                        // Rebuilds the body from the same notifConf and posts it
                                        // again. retried is true, so this happens only once.
                                        profileNotificationsSettings(notifConf, listener, true);
                                    }
                                };
                                // Requests a new token with the refresh token kept by Utils;
                                // authListener receives the outcome.
                                Auth restAuth = new Auth(context);
                                restAuth.getDiveToken(null, null, null, Utils.getStoredRefreshToken(context), null, true, 0, 3, authListener);
                            }else {
                                // Any other failing status: only the code is passed on, and the
                                // response body is ignored.
                                RestError restError = new RestError();
                                restError.setHttpCode(error.networkResponse.statusCode);
                                listener.onDeviceError(restError);
                            }
                        }else{
                            // No network response (e.g. no connection) means no status code, so
                            // the listener receives null.
                            listener.onDeviceError(null);
                        }
                    }
                }) {
                    @Override
                    protected Response<RestError> parseNetworkResponse(NetworkResponse response) {
                        // The success body is not read; a RestError object only carries the status
                        // code to onResponse, which does not use it.
                        RestError restError = new RestError();
                        restError.setHttpCode(response.statusCode);
                        return Response.success(restError, HttpHeaderParser.parseCacheHeaders(response));
                    }

                    @Override
                    protected VolleyError parseNetworkError(VolleyError volleyError) {
                        return volleyError;
                    }

                    @Override
                    public HashMap<String, String> getHeaders() {
                        // Same shared header map object for every request.
                        return headerParams;
                    };
                };

        // Add the request to the RequestQueue.
        queue.add(json_ob);
        return true;
    }

    /**
     *
     * A function to get the Profile
     *
     * @param listener ProfileListener reference
     * @return true once the request is queued
     */
    public boolean getProfile(final ProfileListener listener) {
        // Public entry with retried false, allowing one refresh and repeat on 401.
        return getProfile(listener, false);
    }

    private boolean getProfile(final ProfileListener listener, final boolean retried) {
        // Instantiate the RequestQueue.
        RequestQueue queue = VolleyProvider.getRequestQueue();
        // GET baseUrl + "v1/profile" with no parameters.
        Uri builtUri = Uri.parse(baseUrl + getProfileUrl).buildUpon().build();

        Crashlytics.log(Log.ERROR, "RestManager URL: ", builtUri.toString());

        JsonRequest<ProfileData> json_ob = new
                JsonRequest<ProfileData>(Request.Method.GET, builtUri.toString(), null, new Response.Listener<ProfileData>() {
                    @Override
                    public void onResponse(ProfileData response) {
                        // The profile is saved through Utils before the listener is notified.
                        Utils.storeProfile(response, context);
                        listener.onProfileReceived(response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if(null != error && null != error.networkResponse) {
                            // Only a 401 on the first attempt starts a token refresh.
                            if (!retried && null != error.networkResponse && HttpURLConnection.HTTP_UNAUTHORIZED == error.networkResponse.statusCode) {
                                AuthListener authListener = new AuthListener() {
                                    @Override
                                    public void onResponse(String accessToken, String deviceId, String serverCurrentTimestamp) {
                                    }

                                    @Override
                                    public void onResponseError(RestError error, Auth.gran_type grantType) {
                                    }

                                    @Override
                                    public void onDeleteAccount() {
                                    }

                                    @Override
                                    public void onDeleteAccountError(RestError error) {
                                    }

                                    @Override
                                    public void onResponseFacebook(String accessToken, String deviceId, String serverCurrentTimestamp) {
                                    }

                                    @Override
                                    public void onResponseFacebookError(RestError error, Auth.gran_type grantType) {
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
                                    public void onError(RestError error) {
                                        //CloseSession event
                                        CloseSession event = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                        // A failed refresh ends the session instead of calling
                                        // onProfileReceivedError.
                                        RestEventBusManager.getInstance().post(event);

                                    }

                                    @Override
                                    public void onRegDeviceResponse(String deviceId) {
                                    }

                                    @Override
                                    public void onRegDeviceError(RestError error) {
                                    }

                                    @Override
                                    public void onGetDiveToken(AuthData authData) {
                                        // Repeats the GET once, now with retried true.
                                        getProfile(listener, true);
                                    }
                                };
                                Auth restAuth = new Auth(context);
                                restAuth.getDiveToken(null, null, null, Utils.getStoredRefreshToken(context), null, true, 0, 3, authListener);
                            }else {
                                // Only the HTTP code is reported; the error body is ignored.
                                RestError restError = new RestError();
                                restError.setHttpCode(error.networkResponse.statusCode);
                                listener.onProfileReceivedError(restError);
                            }
                        }else{
                            listener.onProfileReceivedError(null);
                        }
                    }
                }) {
                    @Override
                    protected Response<ProfileData> parseNetworkResponse(NetworkResponse response) {
                        String json = null;
                        try {
                            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Gson mapper = new GsonBuilder().create();
                        ProfileData data = mapper.fromJson(json, ProfileData.class);
                        // Gson returns null for an empty body. A blank ProfileData is used
                        // instead, so setHttpCode and the listeners always get an object.
                        // Malformed JSON throws out of this method instead.
                        if(null == data){
                            data = new ProfileData();
                        }
                        // The status is stored in the data, e.g. 200 for a normal reply.
                        data.setHttpCode(response.statusCode);
                        return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
                    }

                    @Override
                    protected VolleyError parseNetworkError(VolleyError volleyError) {
                        return volleyError;
                    }

                    @Override
                    public HashMap<String, String> getHeaders() {
                        return headerParams;
                    };
                };

        // Add the request to the RequestQueue.
        queue.add(json_ob);
        return true;
    }


    /**
     * A function to de-register device
     *
     * @param pushToken device token, added to the query when not empty
     * @param listener ProfileListener reference
     * @return true once the request is queued
     */
    public boolean deleteDevice(final String pushToken, final ProfileListener listener) {
        // Instantiate the RequestQueue.
        RequestQueue queue = VolleyProvider.getRequestQueue();

        // DELETE baseUrl + "v1/devices", adding ?token=<pushToken> only when the token is non-null
        // and non-empty; otherwise the bare path is sent.
        Uri.Builder builder = Uri.parse(baseUrl + deviceUrl).buildUpon();
        if (pushToken != null && pushToken.length() > 0) {
            builder.appendQueryParameter("token", pushToken);
        }
        Uri builtUri = builder.build();
        Crashlytics.log(Log.ERROR, "RestManager URL: ", builtUri.toString());


        JsonRequest<RestError> json_ob = new
                JsonRequest<RestError>(Request.Method.DELETE, builtUri.toString(), null, new Response.Listener<RestError>() {
                    @Override
                    public void onResponse(RestError response) {
                        // The result is not reported to the listener
                    }
                }, new Response.ErrorListener() {

                    // Unlike the other calls in this class, a 401 here does not trigger a token
                    // refresh and the call is not repeated.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(null != error && null != error.networkResponse) {
                            RestError restError = new RestError();
                            restError.setHttpCode(error.networkResponse.statusCode);
                        }
                    }
                }) {
                    @Override
                    protected Response<RestError> parseNetworkResponse(NetworkResponse response) {
                        // Only the status code is kept from a successful response.
                        RestError restError = new RestError();
                        restError.setHttpCode(response.statusCode);
                        return Response.success(restError, HttpHeaderParser.parseCacheHeaders(response));
                    }

                    @Override
                    protected VolleyError parseNetworkError(VolleyError volleyError) {
                        return volleyError;
                    }

                    @Override
                    public HashMap<String, String> getHeaders() {
                        return headerParams;
                    }
                };

        // Add the request to the RequestQueue.
        queue.add(json_ob);
        return true;
    }

    /**
     * A function to register device on the server
     *
     * @param pushToken device token
     * @param environment environment sent to the server
     * @param listener ProfileListener reference
     * @return true if success, false otherwise
     */
    public boolean addDevice(final String pushToken, final String environment, final ProfileListener listener) {
        // Returns false when the app's package info or the JSON body cannot be obtained, and true
        // once the request is queued.
        return addDevice(pushToken, environment, listener, false);
    }

    private boolean addDevice(final String pushToken, final String environment, final ProfileListener listener, final boolean retried) {
        boolean result = true;
        // Instantiate the RequestQueue.
        RequestQueue queue = VolleyProvider.getRequestQueue();

        // POST to the same baseUrl + "v1/devices" path that deleteDevice uses for removal.
        Uri builtUri = Uri.parse(baseUrl + deviceUrl).buildUpon().build();
        Crashlytics.log(Log.ERROR, "RestManager URL: ", builtUri.toString());

        PackageInfo pinfo = null;
        try {
            // Reads this app's own package info to send its versionName.
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        String version = pinfo.versionName;

        JSONObject jsonbody = new JSONObject();
        try {
            // A phone sends, for example, type "android", its versionName, dive_brand "emdt",
            // device "mobile", and the given token and environment. Utils.getIsMobile chooses
            // between "mobile" and "tablet".
            jsonbody.put("type", "android");
            jsonbody.put("version", version);
            jsonbody.put("dive_brand", "emdt");

            if (Utils.getIsMobile(context)) {
                jsonbody.put("device", "mobile");
            } else {
                jsonbody.put("device", "tablet");
            }

            // Android's JSONObject.put removes the key when the value is null, so a null token or
            // environment is left out of the body rather than sent as null.
            jsonbody.put("token", pushToken);
            jsonbody.put("environment", environment);

        } catch (JSONException e) {
            e.printStackTrace();
            // No request is queued when the body fails to build, so the listener is not called.
            return false;
        }

        JsonRequest<RestError> json_ob = new
                JsonRequest<RestError>(Request.Method.POST, builtUri.toString(), jsonbody.toString(), new Response.Listener<RestError>() {
                    @Override
                    public void onResponse(RestError response) {
                        // Shares onDeviceResponse with profileNotificationsSettings, so the
                        // callback alone does not tell the two calls apart.
                        listener.onDeviceResponse();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if(null != error && null != error.networkResponse) {
                            // Only a 401 on the first attempt starts a token refresh; later
                            // failures reach onDeviceError.
                            if (!retried && null != error.networkResponse && HttpURLConnection.HTTP_UNAUTHORIZED == error.networkResponse.statusCode) {
                                AuthListener authListener = new AuthListener() {
                                    @Override
                                    public void onResponse(String accessToken, String deviceId, String serverCurrentTimestamp) {
                                    }

                                    @Override
                                    public void onResponseError(RestError error, Auth.gran_type grantType) {
                                    }

                                    @Override
                                    public void onDeleteAccount() {
                                    }

                                    @Override
                                    public void onDeleteAccountError(RestError error) {
                                    }

                                    @Override
                                    public void onResponseFacebook(String accessToken, String deviceId, String serverCurrentTimestamp) {
                                    }

                                    @Override
                                    public void onResponseFacebookError(RestError error, Auth.gran_type grantType) {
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
                                    public void onError(RestError error) {
                                        //CloseSession event
                                        CloseSession event = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                        // A failed refresh ends the session; onDeviceError is not
                                        // called.
                                        RestEventBusManager.getInstance().post(event);

                                    }

                                    @Override
                                    public void onRegDeviceResponse(String deviceId) {
                                    }

                                    @Override
                                    public void onRegDeviceError(RestError error) {
                                    }

                                    @Override
                                    public void onGetDiveToken(AuthData authData) {
                                        // Repeats registration with the same token and
                                        // environment; the version and device type are read again
                                        // when the body is rebuilt.
                                        addDevice(pushToken, environment, listener, true);
                                    }
                                };
                                Auth restAuth = new Auth(context);
                                // Same refresh request as the other calls, based on the stored
                                // refresh token.
                                restAuth.getDiveToken(null, null, null, Utils.getStoredRefreshToken(context), null, true, 0, 3, authListener);
                            }else {
                                RestError restError = new RestError();
                                restError.setHttpCode(error.networkResponse.statusCode);
                                // Any status other than a first 401 is reported with just its
                                // code.
                                listener.onDeviceError(restError);
                            }
                        }else{
                            listener.onDeviceError(null);
                        }
                    }
                }) {
                    @Override
                    protected Response<RestError> parseNetworkResponse(NetworkResponse response) {
                        // The reply body is ignored; only the status code is kept.
                        RestError restError = new RestError();
                        restError.setHttpCode(response.statusCode);
                        return Response.success(restError, HttpHeaderParser.parseCacheHeaders(response));
                    }

                    @Override
                    protected VolleyError parseNetworkError(VolleyError volleyError) {
                        return volleyError;
                    }

                    @Override
                    public HashMap<String, String> getHeaders() {
                        return headerParams;
                    };
                };

        // Add the request to the RequestQueue.
        queue.add(json_ob);
        // result is set to true at the start and never changed, so reaching this line returns
        // true.
        return result;
    }
}
