/*
 * Builds and queues two Volley GET requests: one for the home lists and one for upcoming chapter
 * timing data. Both report back through a ListsHomeListener. Each public method calls a private
 * overload with retried set to false. On a first HTTP 401, the error handler asks Auth for a new
 * token using the stored refresh token, and onGetDiveToken calls the same private method again
 * with retried true, so a request is repeated at most once. If that token request ends in onError,
 * a CloseSession event is posted on RestEventBusManager instead. Bodies are parsed during Volley's
 * parse step, with Jackson for lists and Gson for chapter data.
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
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import es.sytenex.emdt.dive.restmanager.Utils;
import es.sytenex.emdt.dive.restmanager.VolleyProvider;
import es.sytenex.emdt.dive.restmanager.datawrappers.AuthData;
import es.sytenex.emdt.dive.restmanager.datawrappers.ChapterDatatime;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHome;
import es.sytenex.emdt.dive.restmanager.eventbus.CloseSession;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusIds;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusManager;
import es.sytenex.emdt.dive.restmanager.listeners.AuthListener;
import es.sytenex.emdt.dive.restmanager.listeners.ListsHomeListener;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Keeps no per-call state: every call builds a fresh request object and uses the inherited
 * context, baseUrl and headerParams.
 */
public class Lists extends RestService{

    //Atributos
    private final String getListsHomeUrl = "v1/lists/emdt";
    /**
     * Scheme part of the chapter timing URL. It is kept separate from getChapterDatatime2 so an
     * environment prefix can be inserted between the two.
     */
    private final String getChapterDatatime = "https://";
    private final String getChapterDatatime2 = "cdn.media-host.example/config/emdt/upcoming";

    //Constructor
    public Lists(Context context) {
        super(context);
    }
    /*
    A function to get the home data oof the app
     */
    public boolean getListsHome(ListsHomeListener listener) {
        // Starting with retried false allows one token refresh and repeat if the server answers
        // 401.
        return getListsHome(listener, false);
    }

    /**
     * Returns true once the request is queued; the result arrives later through the listener. The
     * retried flag is final because the anonymous listeners capture it.
     */
    private boolean getListsHome(ListsHomeListener listener, final boolean retried) {
        // Instantiate the RequestQueue.
        RequestQueue queue = VolleyProvider.getRequestQueue();
        // Relative path plus an image_size query value from Utils.getImageSize for the screen's
        // densityDpi, e.g. baseUrl + "v1/lists/emdt?image_size=" + that value. baseUrl therefore
        // has to end with a slash.
        Uri builtUri = Uri.parse(baseUrl + getListsHomeUrl).buildUpon().appendQueryParameter("image_size", Utils.getImageSize(context.getResources().getDisplayMetrics().densityDpi)).build();

        // Logged to Crashlytics on every call before sending, whatever the outcome, so crash
        // reports show the last URL requested.
        Crashlytics.log(Log.ERROR, "RestManager URL: ", builtUri.toString());

        // Anonymous JsonRequest with no body; it overrides parsing, error handling and headers
        // below.
        JsonRequest<ListsHome[]> json_ob = new
                JsonRequest<ListsHome[]>(Request.Method.GET, builtUri.toString(), null, new Response.Listener<ListsHome[]>() {
                    @Override
                    public void onResponse(ListsHome[] response) {
                        // The array passed here is never null: parseNetworkResponse returns an
                        // empty array when Jackson yields null or throws an IOException.
                        listener.onListsHomeReceived(response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Without a networkResponse (no connection, timeout) there is no status
                        // code to inspect, so the final else hands the listener a null error.
                        if(null != error && null != error.networkResponse) {
                            // Only the first attempt reacts to 401. In the repeated call retried
                            // is true, so a second 401 goes to the error branch and
                            // onListsHomeError.
                            if (!retried && HttpURLConnection.HTTP_UNAUTHORIZED == error.networkResponse.statusCode) {
                                // Only onError and onGetDiveToken do anything; all other
                                // AuthListener callbacks are empty.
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
                                        // A failed refresh ends the session: the event is posted
                                        // and the original listener gets no callback for this
                                        // request.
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
                                        // This re-issues the whole request only once, so a further
                                        // 401 goes to onListsHomeError.
                                        getListsHome(listener, true);
                                    }
                                };
                                // Asks for a new token with the refresh token saved by Utils; the
                                // outcome comes back through authListener above.
                                Auth restAuth = new Auth(context);
                                restAuth.getDiveToken(null, null, null, Utils.getStoredRefreshToken(context), null, true, 0, 3, authListener);
                            }else{
                                // Other statuses, or a 401 on the repeated call: the server's JSON
                                // error body is read into a RestError when present, an empty
                                // RestError is used otherwise, and the status code is set on it.
                                RestError restError = null;
                                if(null != error.networkResponse.data) {
                                    ObjectMapper mapper = new ObjectMapper();
                                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false); //false ignore parse errors
                                    mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY); // allow "private" fields
                                    try {
                                        // The body is decoded with the platform default charset,
                                        // unlike parseNetworkResponse, which uses the charset from
                                        // the response headers.
                                        restError = mapper.readValue(new String(error.networkResponse.data), RestError.class);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    restError = new RestError();
                                }
                                // An IOException above leaves restError null. This guarantees
                                // onListsHomeError gets a non-null object carrying the status code
                                // on this branch.
                                if(null == restError){
                                    restError = new RestError();
                                }
                                restError.setHttpCode(error.networkResponse.statusCode);
                                listener.onListsHomeError(restError);
                            }
                        }else{
                            listener.onListsHomeError(null);
                        }
                    }
                }) {
                    @Override
                    protected Response<ListsHome[]> parseNetworkResponse(NetworkResponse response) {
                        // json stays null if the charset named in the headers is unsupported.
                        String json = null;
                        try {
                            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        ObjectMapper mapper = new ObjectMapper();
                        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false); //false ignore parse errors
                        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY); // allow "private" fields
                        try {
                            ListsHome[] data = mapper.readValue(json, ListsHome[].class);
                            // A JSON null body maps to null. It becomes an empty array so the
                            // success path never sees null.
                            if(null == data){
                                data = new ListsHome[0];
                            }else{
                                for (ListsHome aData : data) {
                                    // Each element carries the HTTP status: a 200 reply with three
                                    // lists sets 200 on all three.
                                    aData.setHttpCode(response.statusCode);
                                }
                            }
                            return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A body that Jackson cannot parse is still delivered as success with
                            // an empty array, so onListsHomeError is not called in that case.
                            return Response.success(new ListsHome[0], HttpHeaderParser.parseCacheHeaders(response));
                        }
                    }

                    @Override
                    protected VolleyError parseNetworkError(VolleyError volleyError) {
                        // Errors pass through unchanged, keeping networkResponse and its
                        // statusCode for onErrorResponse.
                        return volleyError;
                    }

                    @Override
                    public HashMap<String, String> getHeaders() {
                        // Returns the same headerParams map object each time, so any change to it
                        // is seen by every request built from it.
                        return headerParams;
                    }
                }
                ;

        // Add the request to the RequestQueue.
        queue.add(json_ob);
        return true;
    }
    /*
    A function to get chapter datatime
     */
    public boolean getChapterDatatime(final ListsHomeListener listener) {
        // Public entry with retried false, allowing one refresh and repeat on 401.
        return getChapterDatatime(listener, false);
    }

    private boolean getChapterDatatime(final ListsHomeListener listener, final boolean retried) {
        // Instantiate the RequestQueue.
        RequestQueue queue = VolleyProvider.getRequestQueue();

        Uri.Builder uriBuilder;

        // The environment is picked by substring of baseUrl, and "pre" is checked first: a base
        // URL containing both "pre" and "dev" uses the "pre-" host.
        if(baseUrl.contains("pre")){
            uriBuilder = Uri.parse(getChapterDatatime+"pre-"+ getChapterDatatime2).buildUpon();

        }else if(baseUrl.contains("dev")){
            uriBuilder = Uri.parse(getChapterDatatime+"dev-"+ getChapterDatatime2).buildUpon();

        }else{
            uriBuilder = Uri.parse(getChapterDatatime+ getChapterDatatime2).buildUpon();
        }

        // The dive.backend.url system property, when set, replaces all three choices.
        // "config/emdt/upcoming" is appended to it directly, so the property needs a trailing
        // slash.
        if (System.getProperty("dive.backend.url") != null) {
            uriBuilder = Uri.parse(System.getProperty("dive.backend.url") + "config/emdt/upcoming").buildUpon();
        }
        Uri builtUri = uriBuilder.build();

        Crashlytics.log(Log.ERROR, "RestManager URL: ", builtUri.toString());

        JsonRequest<ChapterDatatime> json_ob = new
                JsonRequest<ChapterDatatime>(Request.Method.GET, builtUri.toString(), null, new Response.Listener<ChapterDatatime>() {
                    @Override
                    public void onResponse(ChapterDatatime response) {
                        // Gets whatever Gson produced, which is null for an empty body.
                        listener.onChapterDatatime(response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if(null != error && null != error.networkResponse) {
                            // As in getListsHome, only a 401 on the first attempt starts a
                            // refresh.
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
                                        // After a refresh the call is repeated once with the same
                                        // final listener.
                                        getChapterDatatime(listener, true);
                                    }
                                };
                                Auth restAuth = new Auth(context);
                                restAuth.getDiveToken(null, null, null, Utils.getStoredRefreshToken(context), null, true, 0, 3, authListener);
                            }else {
                                // Unlike getListsHome, the error body is not read; only the status
                                // code reaches the listener.
                                RestError restError = new RestError();
                                restError.setHttpCode(error.networkResponse.statusCode);
                                listener.onChapterDatatimeError(restError);
                            }
                        }else{
                            listener.onChapterDatatimeError(null);
                        }
                    }
                }) {
                    @Override
                    protected Response<ChapterDatatime> parseNetworkResponse(NetworkResponse response) {
                        String json = null;
                        try {
                            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Gson is used here instead of Jackson. fromJson returns null for empty
                        // input, and malformed JSON makes it throw JsonSyntaxException out of this
                        // method. No HTTP code is set on the result.
                        Gson mapper = new GsonBuilder().create();
                        ChapterDatatime data = mapper.fromJson(json, ChapterDatatime.class);
                        return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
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

}
