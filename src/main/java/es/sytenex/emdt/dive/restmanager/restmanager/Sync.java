/*
 * Posts the hash and offset arrays for one movie to the audio sync endpoint and passes the result
 * to AudioRecorderListener. Both strings are parsed as JSON arrays into one body object; if either
 * fails to parse, nothing is sent. The reply becomes a single SyncData stamped with the HTTP
 * status. A first 401 triggers one token refresh from the stored refresh token and one resend. A
 * failed refresh posts a CloseSession event instead of calling the audio listener.
 */
package es.sytenex.emdt.dive.restmanager.restmanager;

import android.content.Context;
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
import es.sytenex.emdt.dive.restmanager.datawrappers.SyncData;
import es.sytenex.emdt.dive.restmanager.eventbus.CloseSession;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusIds;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusManager;
import es.sytenex.emdt.dive.restmanager.listeners.AudioRecorderListener;
import es.sytenex.emdt.dive.restmanager.listeners.AuthListener;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RestService class that manages all the synchronization web service calls.
 *
 *
 */
public class Sync extends RestService {


    ///////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////

    private String syncAudioUrl = "v1/sync/audio/";
    int i = 0;



    ///////////////////////////////////////////////////////////////////////
    // Constructor method
    ///////////////////////////////////////////////////////////////////////

    public Sync (Context context) {
        super(context);
    }

    ///////////////////////////////////////////////////////////////////////
    // REST API requests
    ///////////////////////////////////////////////////////////////////////


    /**
     * Request for audio recording to synchronize.
     *
     * @param hash JSON array of hashes
     * @param offset JSON array of offsets
     * @param movieId Video identifier
     * @param listener Listener for callback
     * @return returns true, or false if hash or offset is not a valid JSON array
     */
    public boolean synchroAudioWithHash (final String hash, final String offset, final String movieId, final AudioRecorderListener listener){
        // The public entry always starts with retried false, allowing one refresh after a 401.
        return synchroAudioWithHash(hash, offset, movieId, listener, false);
    }

    private boolean synchroAudioWithHash (final String hash, final String offset, final String movieId, final AudioRecorderListener listener, final boolean retried){
        RequestQueue queue = VolleyProvider.getRequestQueue();
        // The URL is baseUrl + "v1/sync/audio/" + movieId + "/" + versionAudio; movieId "42" ends
        // the path with "audio/42/v6". movieId is inserted unencoded, so it must not contain "/"
        // or "?".
        Uri.Builder builder = Uri.parse(this.baseUrl + this.syncAudioUrl + movieId + "/" +
                this.versionAudio).buildUpon();
        Uri myUri = builder.build();
        Crashlytics.log(Log.ERROR, "RestManager URL: ", myUri.toString());

        // For hash "[\"a\",\"b\"]" and offset "[0,12]" the body is
        // {"hash":["a","b"],"offset":[0,12]}.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("hash", new JSONArray(hash));
            jsonBody.put("offset", new JSONArray(offset));
        } catch (JSONException e) {
            e.printStackTrace();
            // Nothing is queued on this path, so neither onMatch nor onError is ever called for
            // the call.
            return false;
        }

        // POST with the body string; Volley's JsonRequest encodes the body as UTF-8 when sending.
        queue.add(new JsonRequest<SyncData>(Request.Method.POST, myUri.toString(), jsonBody.toString(),
                new Response.Listener<SyncData>() {
                    @Override
                    public void onResponse(SyncData response) {
                        // onMatch receives a SyncData for every successful reply, including one
                        // with an empty body.
                        listener.onMatch(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the first attempt's 401 starts a refresh. Any other failure, or a
                        // 401 on the resend, goes to onError.
                        if (!retried && (error != null) && (error.networkResponse != null) &&  (401 == error.networkResponse.statusCode)){
                            // Only onGetDiveToken and onError act; a report through any other
                            // callback ends the call silently.
                            AuthListener getTokenListener = new AuthListener() {

                                @Override
                                public void onGetDiveToken(AuthData authData) {
                                    // Sends the same hashes again after a token refresh; the body
                                    // is rebuilt from the original strings, and only one retry
                                    // is made.
                                    synchroAudioWithHash(hash, offset, movieId, listener, true);
                                }

                                @Override
                                public void onRegDeviceResponse(String response) {

                                }

                                @Override
                                public void onRegDeviceError(RestError error) {

                                }

                                @Override
                                public void onResponse(String accessToken, String refreshToken, String tokenType) {

                                }

                                @Override
                                public void onResponseError(RestError restError, Auth.gran_type granType) {

                                }

                                @Override
                                public void onResponseFacebook(String accessToken, String refreshToken, String tokenType) {

                                }

                                @Override
                                public void onResponseFacebookError(RestError restError, Auth.gran_type type) {

                                }

                                @Override
                                public void onPasswordResponse() {

                                }

                                @Override
                                public void onPasswordError(RestError restError) {

                                }

                                @Override
                                public void onVersionResponse() {

                                }

                                @Override
                                public void onVersionError(RestError restError) {

                                }

                                @Override
                                public void onDeleteAccount() {

                                }

                                @Override
                                public void onDeleteAccountError(RestError restError) {

                                }

                                @Override
                                public void onError(RestError error) {
                                    //Refresh Token expirated, user is logged out
                                    CloseSession closeSession = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                    // The audio listener gets no callback on this path.
                                    RestEventBusManager.getInstance().post(closeSession);

                                }
                            };
                            // A fresh Auth on the same context exchanges the stored refresh token;
                            // the other arguments are fixed.
                            Auth authInstance = new Auth(context);
                            authInstance.getDiveToken(null, null, null, Utils.getStoredRefreshToken(context), null,
                                    true, 0, 3, getTokenListener);

                        } else {
                            // The error is null when no HTTP response exists, such as a timeout;
                            // otherwise it carries only the status code.
                            RestError auxError;
                            if (error != null && error.networkResponse != null) {
                                auxError = new RestError();
                                auxError.setHttpCode(error.networkResponse.statusCode);
                            } else {
                                auxError = null;
                            }
                            listener.onError(auxError);
                        }
                    }
                }
        ) {
            /**
             * Subclass of <code>JsonRequest</code> in which the required  response is
             * parsed and returned
             *
             * @param response response
             * @return Response instance returned
             */
            @Override
            protected Response<SyncData> parseNetworkResponse(NetworkResponse response) {
                String json = null;
                try {
                    // If the charset named in the headers is unsupported, json stays null and the
                    // empty-result branch below applies.
                    json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gson gson = new GsonBuilder().create();
                SyncData syncData = gson.fromJson(json, SyncData.class);
                // A null or empty body yields a blank SyncData, so onMatch never receives null.
                if (syncData == null) {
                    syncData = new SyncData();
                }
                // The status is set on every result, parsed or blank; a 200 reply gives httpCode
                // 200.
                syncData.setHttpCode(response.statusCode);
                return Response.success(syncData,
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected VolleyError parseNetworkError (VolleyError volleyError){
                // Returning the error unchanged keeps networkResponse for the 401 check in the
                // error listener.
                return volleyError;
            }

            /**
             * Returns JsonRequest headers
             * @return headers
             */

            @Override
            public HashMap<String, String> getHeaders() {
                // Sends the shared static headers, including the token held by the most recently
                // constructed RestService.
                return headerParams;
            }

        });
        // True only means the request was queued; the match or error comes later through the
        // listener.
        return true;
    }
}
