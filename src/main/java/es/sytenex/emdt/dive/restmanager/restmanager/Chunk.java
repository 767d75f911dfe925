/*
 * Fetches sync data over Volley in two flows: getSyncServer asks for the sync server description,
 * and getMovieChunk first asks for a movie's chunk URL and then hands that URL to getChunk, which
 * downloads the chunk itself. Each request parses its JSON body with Gson into a data object
 * stamped with the HTTP status and reports back only through the listener passed in. Non-401 HTTP
 * failures in the first two flows are retried up to maxTries; a 401 triggers one token refresh
 * through Auth with the stored refresh token, after which the request is sent again, while Auth's
 * onError posts a CloseSession event on the shared bus.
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
import com.google.gson.GsonBuilder;

import es.sytenex.emdt.dive.common.datawrappers.ChunkData;
import es.sytenex.emdt.dive.common.datawrappers.ServerData;
import es.sytenex.emdt.dive.restmanager.Utils;
import es.sytenex.emdt.dive.restmanager.VolleyProvider;
import es.sytenex.emdt.dive.restmanager.datawrappers.AuthData;
import es.sytenex.emdt.dive.restmanager.datawrappers.UrlData;
import es.sytenex.emdt.dive.restmanager.eventbus.CloseSession;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusIds;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusManager;
import es.sytenex.emdt.dive.restmanager.listeners.AuthListener;
import es.sytenex.emdt.dive.restmanager.listeners.ChunkListener;
import es.sytenex.emdt.dive.restmanager.listeners.TdtRESTListener;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;

/**
 * Provide the access to obtain the chunks.
 */

public class Chunk extends RestService {
    /**
     * The chunk-URL request is built as baseUrl + getChunkUrl1 + movieId + getChunkUrl2; for
     * movieId "42" the path part becomes "v1/sync/chunk/42/v4".
     */
    private final String getChunkUrl1 = "v1/sync/chunk/";
    private final String getChunkUrl2 = "/v4";
    /**
     * Appended straight to baseUrl with no separator, so baseUrl has to end with a slash for the
     * path to join correctly.
     */
    private final String getSyncServerUrl = "api/v1/sync/server";

    /**
     * Chunk constructor.
     * @param context Application context.
     */
    public Chunk(Context context) {
        // The baseUrl, headerParams and context read by every request here are inherited from
        // RestService.
        super(context);
    }

    /**
     * Get the sync server.
     **/
    public boolean getSyncServer (final int currentTry, final int maxTries, final TdtRESTListener listener) {
        // Public entry point; starts with retried false so one token refresh is allowed. With
        // currentTry 0 and maxTries 3, a request that keeps failing with status 500 is sent at
        // tries 0, 1, 2 and 3, four times, before onServerError gets code 500.
        return getSyncServer(currentTry, maxTries, listener, false);
    }

    /**
     * Returns false only when the URL cannot be built, before anything is queued; true means the
     * request was queued, and the real outcome arrives later on listener. retried marks a request
     * already repeated after a token refresh.
     */
    private boolean getSyncServer (final int currentTry, final int maxTries, final TdtRESTListener listener, final boolean retried) {

        RequestQueue queue = VolleyProvider.getRequestQueue();
        String urlString = new String(baseUrl + getSyncServerUrl);
        // Every attempt, retries included, logs its URL to Crashlytics at error level.
        Crashlytics.log(Log.ERROR, "RestManager URL: ", urlString);


        URL url;
        try {
            // A malformed baseUrl ends the call here with false and no listener callback.
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }

        JsonRequest request;
        try {
            // url.toURI() throws URISyntaxException for characters a URI forbids, such as a space,
            // which is also reported only as a false return.
            request = new JsonRequest<ServerData>(
                    Request.Method.GET,
                    url.toURI().toString(),
                    null,
                    new Response.Listener<ServerData>() {
                        @Override
                        public void onResponse(ServerData data) {
                            // The ServerData here is non-null because parseNetworkResponse
                            // substitutes an empty object for a missing body.
                            listener.onServerReceived(data);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Retries only when an HTTP response arrived, its status is not 401 and tries
                    // remain; failures with no networkResponse, such as a timeout, skip the retry.
                    // The retry enters through the public overload, so its retried flag starts
                    // false again.
                    if ((currentTry < maxTries) && (error != null) && (error.networkResponse != null) && (401 != error.networkResponse.statusCode)) {
                        getSyncServer(currentTry+1, maxTries, listener);
                    } else {
                        if ((error != null) && (error.networkResponse != null)) {
                            // On a 401, the token is refreshed with the stored refresh token, and
                            // the request is repeated once.
                            if (!retried && 401 == error.networkResponse.statusCode) {
                                // Only onGetDiveToken and onError act; the other callbacks are
                                // empty, so if Auth answers through one of them this request ends
                                // without calling listener.
                                AuthListener authListener = new AuthListener() {
                                    @Override
                                    public void onResponse(String diveCookie, String refreshToken, String diveRewrite) {

                                    }

                                    @Override
                                    public void onResponseError(RestError error, Auth.gran_type grantTypeUsed) {

                                    }

                                    @Override
                                    public void onResponseFacebook(String diveCookie, String refreshToken, String diveRewrite) {

                                    }

                                    @Override
                                    public void onResponseFacebookError(RestError error, Auth.gran_type grantTypeUsed) {

                                    }

                                    @Override
                                    public void onRegDeviceResponse(String idDevice) {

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

                                    @Override
                                    public void onGetDiveToken(AuthData data) {
                                        // After a refresh the request is repeated once with the
                                        // same currentTry, so a further 401 goes to onServerError.
                                        getSyncServer(currentTry, maxTries, listener, true);
                                    }

                                    @Override
                                    public void onError(RestError error) {
                                        // Close session
                                        CloseSession closeSession = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                        // Posted on the bus shared through RestEventBusManager;
                                        // the request's own listener gets no callback on this
                                        // path.
                                        RestEventBusManager.getInstance().post(closeSession);
                                    }
                                };
                                // A new Auth is built per refresh from the inherited context;
                                // getDiveToken receives the refresh token stored for that context
                                // and answers on authListener.
                                Auth auth = new Auth(context);
                                auth.getDiveToken(null, null, null, Utils.getStoredRefreshToken(context), null, true, 0, 3, authListener);
                            } else {
                                // Any other status, or a second 401 after the one allowed refresh,
                                // becomes a RestError carrying just that HTTP code.
                                RestError restError = new RestError();
                                restError.setHttpCode(error.networkResponse.statusCode);
                                if (listener != null) {
                                    listener.onServerError(restError);
                                }
                            }
                        } else {
                            // With no HTTP response at all the listener receives null, so an
                            // onServerError implementation has to cope with a null error.
                            listener.onServerError(null);
                        }
                    }
                }
            }) {
                @Override
                protected Response<ServerData> parseNetworkResponse(NetworkResponse response) {
                    String utf8String = null;
                    try {
                        // Decodes the body with the charset named in the response headers;
                        // Volley's parser falls back to ISO-8859-1 when none is given. If decoding
                        // throws, utf8String stays null.
                        utf8String = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Gson returns null for a null or empty body, and the check below replaces
                    // that with an empty ServerData so a success never delivers null.
                    ServerData returnData = new GsonBuilder().create().fromJson(utf8String, ServerData.class);
                    if (returnData == null) {
                        returnData = new ServerData();
                    }
                    // The status is stored on the result, so a caller can read the HTTP code of a
                    // successful reply too.
                    returnData.setHttpCode(response.statusCode);
                    // Cache metadata comes from the response headers, so Volley's cache rules
                    // apply to this request.
                    return Response.success(returnData, HttpHeaderParser.parseCacheHeaders(response));
                }

                @Override
                public HashMap<String, String> getHeaders() {
                    // Sends the inherited headerParams map as the request headers; every request
                    // this instance builds returns that same map.
                    return headerParams;
                }
            };
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return false;
        }
        // Queued last; Volley sends it asynchronously and the listener fires later.
        queue.add(request);
        return true;
    }

    /**
     * Get the chunk for the movie requesting.
     * @param movieId Identifier of the movie.
     * @param isTdt if true the sync source is "tv", if not "audio".
     * @param currentTry Current request's try.
     * @param maxTries Maximum number of request retries.
     * @param listener The response listener.
     */
    public boolean getMovieChunk(final String movieId, boolean isTdt, final int currentTry, final int maxTries, final ChunkListener listener)
    {
        // Public entry point with retried false, allowing one token refresh for the chunk-URL
        // request.
        return getMovieChunk(movieId, isTdt, currentTry, maxTries, listener, false);
    }

    /**
     * Requests the chunk's URL and, on success, fetches the chunk itself through getChunk. Unlike
     * getSyncServer it catches no URL errors and has no false return.
     */
    private boolean getMovieChunk(final String movieId, boolean isTdt, final int currentTry, final int maxTries, final ChunkListener listener, final boolean retried)
    {
        RequestQueue queue = VolleyProvider.getRequestQueue();
        // For movieId "42" and isTdt true the final URI is baseUrl +
        // "v1/sync/chunk/42/v4?sync_src=tv", and appendQueryParameter encodes the value.
        String urlString = new String(baseUrl + getChunkUrl1 + movieId + getChunkUrl2);
        Uri.Builder builder = Uri.parse(urlString).buildUpon();
        builder.appendQueryParameter("sync_src", isTdt ? "tv" : "audio");
        Uri uri = builder.build();
        Crashlytics.log(Log.ERROR, "RestManager URL: ", uri.toString());

        JsonRequest request = new JsonRequest<UrlData>(
                    Request.Method.GET,
                    uri.toString(),
                    null,
                    new Response.Listener<UrlData>() {
                        @Override
                        public void onResponse(UrlData data) {
                            // Success is two-step: this reply holds only the chunk's URL, and
                            // getChunk fetches that URL with its own one-refresh allowance,
                            // reporting to the same listener.
                            getChunk(data.getUrl(), listener);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    // Same retry rule as the sync server request: only HTTP failures other than
                    // 401 with tries left, each retry entering through the public overload.
                    if ((currentTry < maxTries) && (e != null) && (e.networkResponse != null) && (401 != e.networkResponse.statusCode)) {
                        getMovieChunk(movieId, isTdt, currentTry+1, maxTries, listener);
                    } else {
                        if ((e != null) && (e.networkResponse != null)) {
                            if (!retried && 401 == e.networkResponse.statusCode) {
                                AuthListener authListener = new AuthListener() {
                                    @Override
                                    public void onResponse(String diveCookie, String refreshToken, String diveRewrite) {

                                    }

                                    @Override
                                    public void onResponseError(RestError error, Auth.gran_type grantTypeUsed) {

                                    }

                                    @Override
                                    public void onResponseFacebook(String diveCookie, String refreshToken, String diveRewrite) {

                                    }

                                    @Override
                                    public void onResponseFacebookError(RestError error, Auth.gran_type grantTypeUsed) {

                                    }

                                    @Override
                                    public void onRegDeviceResponse(String idDevice) {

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

                                    @Override
                                    public void onGetDiveToken(AuthData data) {
                                        // Unlike the sync server path, the repeat after a refresh
                                        // counts as a new try (currentTry+1) and is marked
                                        // retried, so a second 401 goes to onChunkError.
                                        getMovieChunk(movieId, isTdt, currentTry+1, maxTries, listener, true);
                                    }

                                    @Override
                                    public void onError(RestError error) {
                                        // Close session
                                        CloseSession closeSession = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                        RestEventBusManager.getInstance().post(closeSession);
                                    }
                                };
                                // The refresh uses a new Auth and the stored refresh token, as in
                                // getSyncServer.
                                Auth auth = new Auth(context);
                                auth.getDiveToken(null, null, null, Utils.getStoredRefreshToken(context), null, true, 0, 3, authListener);
                            } else {
                                // onChunkError takes a RestError and receives a ChunkData here, so
                                // ChunkData is a RestError subtype; only its HTTP code is filled
                                // in.
                                ChunkData data = new ChunkData();
                                data.setHttpCode(e.networkResponse.statusCode);
                                listener.onChunkError(data);
                            }
                        } else {
                            // A failure without any HTTP response is reported as a null error.
                            listener.onChunkError(null);
                        }
                    }
                }
            }) {
            @Override
                protected Response<UrlData> parseNetworkResponse(NetworkResponse response) {
                String utf8String = null;
                try {
                    // Decoding and fallback work as in the sync server parse: a null or empty body
                    // becomes an empty UrlData stamped with the status.
                    utf8String = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                UrlData returnData = new GsonBuilder().create().fromJson(utf8String, UrlData.class);
                if (returnData == null) {
                    returnData = new UrlData();
                }
                returnData.setHttpCode(response.statusCode);
                return Response.success(returnData, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public HashMap<String, String> getHeaders() {
                return headerParams;
            }
        };
        // Returns true once queued; the chunk-URL reply and the chunk download both report later
        // through listener.
        queue.add(request);
        return true;
    }

    /**
     * Get the chunk for the movie requesting.
     * @param url The url of the chunk to use.
     * @param listener The response listener.
     */
    private boolean getChunk(final String url, final ChunkListener listener)
    {
        // Called from getMovieChunk's success path; starts with retried false.
        return getChunk(url, listener, false);
    }

    /**
     * Has no try counter, so non-401 failures are not retried here; only the single token refresh
     * can repeat the request.
     */
    private boolean getChunk(final String url, final ChunkListener listener, final boolean retried)
    {
        // A successful token refresh after a first 401 repeats the request once with the same
        // url, so a further 401 goes to onChunkError.
        RequestQueue queue = VolleyProvider.getRequestQueue();
        URL urlRequest;
        try {
            // The URL from the server has to parse as java.net.URL, which needs a known protocol
            // such as http; otherwise false is returned and nothing is queued.
            urlRequest = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
        Crashlytics.log(Log.ERROR, "RestManager URL: ", url);


        JsonRequest request;
        try {
            request = new JsonRequest<ChunkData>(
                    Request.Method.GET,
                    urlRequest.toURI().toString(),
                    null,
                    new Response.Listener<ChunkData>() {
                        @Override
                        public void onResponse(ChunkData data) {
                            // The ChunkData is non-null because the parse substitutes an empty
                            // one.
                            listener.onChunkReceived(data);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if ((error != null) && (error.networkResponse != null)) {
                        if (!retried && 401 == error.networkResponse.statusCode) {
                            // As in the other flows, only onGetDiveToken and onError do anything.
                            AuthListener authListener = new AuthListener() {
                                @Override
                                public void onResponse(String diveCookie, String refreshToken, String diveRewrite) {

                                }

                                @Override
                                public void onResponseError(RestError error, Auth.gran_type grantTypeUsed) {

                                }

                                @Override
                                public void onResponseFacebook(String diveCookie, String refreshToken, String diveRewrite) {

                                }

                                @Override
                                public void onResponseFacebookError(RestError error, Auth.gran_type grantTypeUsed) {

                                }

                                @Override
                                public void onRegDeviceResponse(String idDevice) {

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

                                @Override
                                public void onGetDiveToken(AuthData data) {
                                    getChunk(url, listener, true);
                                }

                                @Override
                                public void onError(RestError error) {
                                    // Close session
                                    CloseSession closeSession = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                    RestEventBusManager.getInstance().post(closeSession);
                                }
                            };
                            // Refreshes through a new Auth instance with the stored refresh token.
                            Auth auth = new Auth(context);
                            auth.getDiveToken(null, null, null, Utils.getStoredRefreshToken(context), null, true, 0, 3, authListener);
                        } else {
                            // Non-401 statuses, or a 401 after the refresh, reach onChunkError as
                            // a ChunkData holding that code.
                            ChunkData data = new ChunkData();
                            data.setHttpCode(error.networkResponse.statusCode);
                            listener.onChunkError(data);
                        }
                    } else {
                        // A failure without any HTTP response reaches the listener as null.
                        listener.onChunkError(null);
                    }
                }
            }) {
                @Override
                protected Response<ChunkData> parseNetworkResponse(NetworkResponse response) {
                    String utf8String = null;
                    try {
                        utf8String = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // A null or empty body yields an empty ChunkData, so onChunkReceived gets an
                    // object carrying at least the status.
                    ChunkData returnData = new GsonBuilder().create().fromJson(utf8String, ChunkData.class);
                    if (returnData == null) {
                        returnData = new ChunkData();
                    }
                    returnData.setHttpCode(response.statusCode);
                    return Response.success(returnData, HttpHeaderParser.parseCacheHeaders(response));
                }

                @Override
                public HashMap<String, String> getHeaders() {
                    // Same inherited headerParams as the other requests.
                    return headerParams;
                }
            };
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return false;
        }
        // Queued; success or failure arrives later on listener.
        queue.add(request);
        return true;
    }

}
