/*
 * Wraps the server's TV endpoints as Volley requests: the start alarm, per-event alarms, regions,
 * channels and the TV grid. The requests are built from the baseUrl, context and shared
 * headerParams that RestService provides. Each public method builds a URI with query parameters,
 * logs it through Crashlytics, queues a JsonRequest on the shared queue from VolleyProvider and
 * returns true at once. Results arrive later on the caller's StartAlarmListener or
 * TvEventListener. Six of the eight public methods have a private overload with a retried flag, so
 * a first 401 triggers a token refresh through Auth and one repeat of the same call. Responses
 * whose body is not needed become a RestError that holds just the HTTP status.
 */
package es.sytenex.emdt.dive.restmanager.restmanager;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import es.sytenex.emdt.dive.backend.TVGridData;
import es.sytenex.emdt.dive.restmanager.Utils;
import es.sytenex.emdt.dive.restmanager.VolleyProvider;
import es.sytenex.emdt.dive.restmanager.datawrappers.AuthData;
import es.sytenex.emdt.dive.restmanager.datawrappers.ChannelData;
import es.sytenex.emdt.dive.restmanager.datawrappers.RegionData;
import es.sytenex.emdt.dive.restmanager.eventbus.CloseSession;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusIds;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusManager;
import es.sytenex.emdt.dive.restmanager.listeners.AuthListener;
import es.sytenex.emdt.dive.restmanager.listeners.StartAlarmListener;
import es.sytenex.emdt.dive.restmanager.listeners.TvEventListener;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Keeps no per-request state besides the path fields below. Every call creates its own anonymous
 * request and listener objects, so several calls may be in flight at once and answer in the order
 * their responses complete.
 */
public class TvEvent extends RestService {

    /**
     * Paths are relative to baseUrl and joined to it by plain string concatenation, so baseUrl
     * must end with a path separator for "v1/tv/grid" to form a valid URL. Some paths serve two
     * operations through different HTTP methods: the alarm path takes POST and DELETE, and the
     * regions and channels paths take GET and POST.
     */
    private String setStartAlarmUrl = "v1/alarm/start";
    private String setAlarmUrl = "v1/tv/events/alarm";
    private String getTvResionsUrl = "v1/tv/regions";
    private String getTvChannelsUrl = "v1/tv/channels";
    private String getTvGridUrl = "v1/tv/grid";
    private String getMoviesUrl = "v1/tv/movies";
    private String getSeriesUrl = "v1/tv/series";

    /**
     * The context is handed to RestService and read later in this class. It supplies the display
     * density for image_size and the stored refresh token, and Auth is built from it on each
     * retry.
     */
    public TvEvent(Context context) {
        super(context);
    }

    /**
     * Set start alarm
     *
     * @return always true.
     */
    public boolean setStartAlarm(final long alarmDate, final StartAlarmListener listener) {
        // Starts with retried false, so a 401 on this first attempt may lead to exactly one token
        // refresh and repeat.
        return setStartAlarm(alarmDate, listener, false);
    }

    /**
     * Sends alarm_date on a bodiless POST. Success calls onSetAlarm, and an error with an HTTP
     * status calls onSetAlarmError with that code. An error with no response at all calls
     * onSetAlarmError(null). A first 401 instead refreshes the token and re-enters here with
     * retried true.
     */
    private boolean setStartAlarm(final long alarmDate, final StartAlarmListener listener, final boolean retried) {

        // The queue is fetched on every call rather than stored, so this class holds no reference
        // to it between requests.
        RequestQueue queue = VolleyProvider.getRequestQueue();

        Uri.Builder builder = Uri.parse(baseUrl + setStartAlarmUrl).buildUpon();
        // The long is written as decimal text, so alarmDate 1500 gives baseUrl +
        // "v1/alarm/start?alarm_date=1500".
        builder.appendQueryParameter("alarm_date", String.valueOf(alarmDate));
        Uri b = builder.build();

        // The full URL, including query values such as event ids, goes to the Crashlytics log at
        // error priority for every request, not only for failures.
        Crashlytics.log(Log.ERROR, "RestManager URL: ", b.toString());

        // The body is null, so every parameter travels in the query string. RestError is only the
        // value handed to onResponse, built by parseNetworkResponse below.
        JsonRequest request = new JsonRequest<RestError>(Request.Method.POST, b.toString(), null,
                new Listener<RestError>() {

                    @Override
                    public void onResponse(RestError restError) {

                        // The RestError built from the response is not passed on, so the listener
                        // learns only that the call succeeded.
                        listener.onSetAlarm();
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Volley errors without a networkResponse, such as a failed connection or a
                // timeout, carry no status. They skip the refresh logic and are reported with a
                // null error.
                if(error != null && error.networkResponse != null) {

                    // Only a 401 leads to a refresh. Other statuses such as 403 or 500 are
                    // reported at once through the else branch.
                    if (!retried && error.networkResponse != null && 401 == error.networkResponse.statusCode) {

                        // If not authorized, try to update the token with the refresh token

                        AuthListener authListener = new AuthListener() {

                            // Runs once Auth has obtained a new token. The AuthData argument is
                            // not read; the repeated request picks up whatever
                            // RestService.headerParams holds when it is sent.
                            @Override
                            public void onGetDiveToken(AuthData authData) {

                                // The retry calls this method again with the same arguments, so it
                                // builds and queues a brand-new request. The retry is made only
                                // once, so a further 401 goes to onSetAlarmError.
                                setStartAlarm(alarmDate, listener, true);
                            }

                            // A failed refresh ends the session instead of reporting to the
                            // StartAlarmListener. A CloseSession event goes to RestEventBusManager
                            // subscribers, and onSetAlarmError is not called in this case.
                            @Override
                            public void onError(RestError restError) {

                                CloseSession session = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                RestEventBusManager.getInstance().post(session);
                            }

                            // Only onGetDiveToken and onError have bodies. The other AuthListener
                            // callbacks exist because the interface requires them, and they do
                            // nothing if Auth calls them.
                            @Override
                            public void onRegDeviceResponse(String response) {}

                            @Override
                            public void onRegDeviceError(RestError restError) {}

                            @Override
                            public void onResponse(String accessToken, String tokenType, String refreshToken) {}

                            @Override
                            public void onResponseError(RestError restError, Auth.gran_type granType) {}

                            @Override
                            public void onResponseFacebook(String accessToken, String tokenType, String refreshToken) {}

                            @Override
                            public void onResponseFacebookError(RestError error, Auth.gran_type granType) {}

                            @Override
                            public void onPasswordResponse() {}

                            @Override
                            public void onPasswordError(RestError error) {}

                            @Override
                            public void onVersionResponse() {}

                            @Override
                            public void onVersionError(RestError error) {}

                            @Override
                            public void onDeleteAccount() {}

                            @Override
                            public void onDeleteAccountError(RestError error) {}
                        };

                        // Asks Auth for a new token using the refresh token stored through Utils
                        // for this context. The remaining arguments are the same fixed values that
                        // every retrying method in this class passes.
                        new Auth(context).getDiveToken(null, null, null, Utils.getStoredRefreshToken(context),
                                null, true, 0, 3, authListener);
                    } else {

                        // Non-401 statuses, and a 401 on the repeated attempt, become a RestError
                        // that holds only the HTTP code. For example, a 404 reaches the listener
                        // as a RestError with code 404.
                        RestError restError = new RestError();
                        restError.setHttpCode(error.networkResponse.statusCode);

                        listener.onSetAlarmError(restError);
                    }
                } else {

                    // A null argument here means no HTTP status was available, not that the call
                    // succeeded.
                    listener.onSetAlarmError(null);
                }
            }
        }) {

            // Called by Volley for successful responses only. The body is ignored and replaced by
            // a fresh RestError carrying the status code, and cache metadata is derived from the
            // response headers.
            @Override
            protected Response<RestError> parseNetworkResponse(
                    NetworkResponse response) {

                RestError restError = new RestError();
                restError.setHttpCode(response.statusCode);
                return Response.success(restError, HttpHeaderParser.parseCacheHeaders(response));
            }

            // Returns the error unchanged, so the ErrorListener sees Volley's original error with
            // its networkResponse intact.
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return volleyError;
            }

            // Overrides Request.getHeaders through a covariant return even without @Override.
            // Volley reads it when the request is performed, so each request, including a repeated
            // one, sends the static headerParams map shared by all RestService instances at that
            // moment.
            public HashMap<String, String> getHeaders() {

                return RestService.headerParams;
            }
        };
        // Queueing is asynchronous and the method returns before any callback runs, so the true
        // result says nothing about the outcome.
        queue.add(request);

        return true;
    }

    /**
     * Set alarm
     *
     * @return always true.
     */
    public boolean setAlarm(final String eventId, final String minutesBefore, final TvEventListener listener) {
        // Entry point with retried false, giving this call at most one token refresh.
        return setAlarm(eventId, minutesBefore, listener, false);
    }

    /**
     * Sends tv_event_id and minutes_before on a bodiless POST to the alarm path. minutesBefore
     * stays a String and is echoed in every listener callback, so a caller setting several alarms
     * can tell which one answered.
     */
    private boolean setAlarm(final String eventId, final String minutesBefore, final TvEventListener listener, final boolean retried) {

        RequestQueue queue = VolleyProvider.getRequestQueue();

        Uri.Builder builder = Uri.parse(baseUrl + setAlarmUrl).buildUpon();
        builder.appendQueryParameter("tv_event_id", eventId);
        builder.appendQueryParameter("minutes_before", minutesBefore);
        Uri b = builder.build();

        Crashlytics.log(Log.ERROR, "RestManager URL: ", b.toString());

        JsonRequest request = new JsonRequest<RestError>(Request.Method.POST, b.toString(), null,
                new Listener<RestError>() {

                    @Override
                    public void onResponse(RestError restError) {

                        // For example, a successful setAlarm("abc", "15", l) ends in
                        // l.onSetAlarm("15").
                        listener.onSetAlarm(minutesBefore);
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if(error != null && error.networkResponse != null) {

                    // A first 401 refreshes the token. A failed refresh posts CloseSession, and
                    // the TvEventListener then gets no error callback, as in setStartAlarm.
                    if (!retried && error.networkResponse != null && 401 == error.networkResponse.statusCode) {

                        // If not authorized, try to update the token with the refresh token

                        AuthListener authListener = new AuthListener() {

                            @Override
                            public void onGetDiveToken(AuthData authData) {

                                // Re-enters with the captured eventId and minutesBefore, building
                                // a new URI and a new request.
                                setAlarm(eventId, minutesBefore, listener, true);
                            }

                            @Override
                            public void onError(RestError restError) {

                                CloseSession session = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                RestEventBusManager.getInstance().post(session);
                            }

                            @Override
                            public void onRegDeviceResponse(String response) {}

                            @Override
                            public void onRegDeviceError(RestError restError) {}

                            @Override
                            public void onResponse(String accessToken, String tokenType, String refreshToken) {}

                            @Override
                            public void onResponseError(RestError restError, Auth.gran_type granType) {}

                            @Override
                            public void onResponseFacebook(String accessToken, String tokenType, String refreshToken) {}

                            @Override
                            public void onResponseFacebookError(RestError error, Auth.gran_type granType) {}

                            @Override
                            public void onPasswordResponse() {}

                            @Override
                            public void onPasswordError(RestError error) {}

                            @Override
                            public void onVersionResponse() {}

                            @Override
                            public void onVersionError(RestError error) {}

                            @Override
                            public void onDeleteAccount() {}

                            @Override
                            public void onDeleteAccountError(RestError error) {}
                        };

                        new Auth(context).getDiveToken(null, null, null, Utils.getStoredRefreshToken(context),
                                null, true, 0, 3, authListener);
                    } else {

                        RestError restError = new RestError();
                        restError.setHttpCode(error.networkResponse.statusCode);

                        // The error path echoes minutesBefore as well. When there is no
                        // networkResponse the RestError argument is null.
                        listener.onSetAlarmError(minutesBefore, restError);
                    }
                } else {

                    listener.onSetAlarmError(minutesBefore, null);
                }
            }
        }) {

            @Override
            protected Response<RestError> parseNetworkResponse(
                    NetworkResponse response) {

                RestError restError = new RestError();
                restError.setHttpCode(response.statusCode);
                return Response.success(restError, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return volleyError;
            }

            public HashMap<String, String> getHeaders() {

                return RestService.headerParams;
            }
        };
        // Once queued, the request is owned by Volley; this method keeps no handle to cancel it.
        queue.add(request);

        return true;
    }

    /**
     * Delete alarm
     *
     * @return always true.
     */
    public boolean deleteAlarm(final String eventId, final TvEventListener listener) {
        // Entry point for deletion with retried false.
        return deleteAlarm(eventId, listener, false);
    }

    private boolean deleteAlarm(final String eventId, final TvEventListener listener, final boolean retried) {

        RequestQueue queue = VolleyProvider.getRequestQueue();

        // Uses the same path as setAlarm, with only the HTTP method differing, and sends no
        // minutes_before.
        Uri.Builder builder = Uri.parse(baseUrl + setAlarmUrl).buildUpon();
        builder.appendQueryParameter("tv_event_id", eventId);
        Uri b = builder.build();

        Crashlytics.log(Log.ERROR, "RestManager URL: ", b.toString());

        // A DELETE with a null body. Any status that Volley treats as success leads to
        // onDeleteAlarm.
        JsonRequest request = new JsonRequest<RestError>(Request.Method.DELETE, b.toString(), null,
                new Listener<RestError>() {

                    @Override
                    public void onResponse(RestError restError) {

                        // The listener gets no argument, so callers deleting several alarms must
                        // track which eventId they asked about.
                        listener.onDeleteAlarm();
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if(error != null && error.networkResponse != null) {

                    if (!retried && error.networkResponse != null && 401 == error.networkResponse.statusCode) {

                        // If not authorized, try to update the token with the refresh token

                        AuthListener authListener = new AuthListener() {

                            @Override
                            public void onGetDiveToken(AuthData authData) {

                                deleteAlarm(eventId, listener, true);
                            }

                            @Override
                            public void onError(RestError restError) {

                                // A failed refresh here goes to onDeleteAlarmError with Auth's
                                // RestError, and no CloseSession event is posted, unlike the two
                                // alarm-setting methods.
                                listener.onDeleteAlarmError(restError);
                            }

                            @Override
                            public void onRegDeviceResponse(String response) {}

                            @Override
                            public void onRegDeviceError(RestError restError) {}

                            @Override
                            public void onResponse(String accessToken, String tokenType, String refreshToken) {}

                            @Override
                            public void onResponseError(RestError restError, Auth.gran_type granType) {}

                            @Override
                            public void onResponseFacebook(String accessToken, String tokenType, String refreshToken) {}

                            @Override
                            public void onResponseFacebookError(RestError error, Auth.gran_type granType) {}

                            @Override
                            public void onPasswordResponse() {}

                            @Override
                            public void onPasswordError(RestError error) {}

                            @Override
                            public void onVersionResponse() {}

                            @Override
                            public void onVersionError(RestError error) {}

                            @Override
                            public void onDeleteAccount() {}

                            @Override
                            public void onDeleteAccountError(RestError error) {}
                        };

                        new Auth(context).getDiveToken(null, null, null, Utils.getStoredRefreshToken(context),
                                null, true, 0, 3, authListener);
                    } else {

                        RestError restError = new RestError();
                        restError.setHttpCode(error.networkResponse.statusCode);

                        listener.onDeleteAlarmError(restError);
                    }
                } else {

                    // No status means no RestError, so onDeleteAlarmError receives null.
                    listener.onDeleteAlarmError(null);
                }
            }
        }) {

            @Override
            protected Response<RestError> parseNetworkResponse(
                    NetworkResponse response) {

                RestError restError = new RestError();
                restError.setHttpCode(response.statusCode);
                return Response.success(restError, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return volleyError;
            }

            public HashMap<String, String> getHeaders() {

                return RestService.headerParams;
            }
        };
        queue.add(request);

        return true;
    }

    /**
     * Get tv regions list
     *
     * @return always true.
     */
    public boolean getTvRegions(final TvEventListener listener) {

        // There is no retried overload for regions, so a 401 goes straight to
        // onRegionsReceivedError without any token refresh.
        RequestQueue queue = VolleyProvider.getRequestQueue();

        Uri.Builder builder = Uri.parse(baseUrl + getTvResionsUrl).buildUpon();
        Uri b = builder.build();

        Crashlytics.log(Log.ERROR, "RestManager URL: ", b.toString());

        // A GET whose result is a RegionData[] decoded in parseNetworkResponse before onResponse
        // sees it.
        JsonRequest request = new JsonRequest<RegionData[]>(Request.Method.GET, b.toString(), null,
                new Listener<RegionData[]>() {

                    @Override
                    public void onResponse(RegionData[] regionDatas) {

                        listener.onRegionsReceived(regionDatas);
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Any status, 401 included, becomes a RestError with that code.
                if(error != null && error.networkResponse != null) {

                    RestError restError = new RestError();
                    restError.setHttpCode(error.networkResponse.statusCode);

                    listener.onRegionsReceivedError(restError);
                } else {

                    listener.onRegionsReceivedError(null);
                }
            }
        }) {

            // Volley calls this off the main thread before delivery. It decodes the body using the
            // charset named in the response headers, then parses it with Gson.
            @Override
            protected Response<RegionData[]> parseNetworkResponse(
                    NetworkResponse response) {

                RegionData[] response2;

                // json stays null if the charset is unsupported, since the exception is only
                // printed. Gson then returns null for the null string, and the fallback below
                // takes over.
                String json = null;
                try {
                    json = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gson gson = new GsonBuilder().create();
                response2 = gson.fromJson(json, RegionData[].class);

                // A null result means no array was parsed. The listener then receives a
                // one-element array whose default RegionData carries only the status code: a parse
                // failure with status 200 yields one RegionData with httpCode 200.
                if(response2 == null) {

                    response2 = new RegionData[1];
                    response2[0] = new RegionData();
                    response2[0].setHttpCode(response.statusCode);
                } else {

                    // Each parsed element is stamped with the same HTTP status. An empty JSON
                    // array yields a zero-length array, and this loop does nothing.
                    for (int i = 0; i < response2.length; i++) {

                        response2[i].setHttpCode(response.statusCode);
                    }
                }

                // Both branches produce a non-null array, so onRegionsReceived never receives null
                // from this path.
                return Response.success(response2, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return volleyError;
            }

            public HashMap<String, String> getHeaders() {

                return RestService.headerParams;
            }
        };
        queue.add(request);

        return true;
    }

    /**
     * Update the list of selected regions
     *
     * @return always true.
     */
    public boolean updateRegions(final String tvRegionSelected, final TvEventListener listener) {

        RequestQueue queue = VolleyProvider.getRequestQueue();

        // Uses the regions path again, but POSTs tv_region to change the selection instead of
        // reading the list.
        Uri.Builder builder = Uri.parse(baseUrl + getTvResionsUrl).buildUpon();
        builder.appendQueryParameter("tv_region", tvRegionSelected);
        Uri b = builder.build();

        Crashlytics.log(Log.ERROR, "RestManager URL: ", b.toString());

        // The RestError result type means the reply body is discarded, as in the alarm methods.
        JsonRequest request = new JsonRequest<RestError>(Request.Method.POST, b.toString(), null,
                new Listener<RestError>() {

                    @Override
                    public void onResponse(RestError restError) {

                        // Echoes the region string the caller passed in, not anything from the
                        // server's reply.
                        listener.onResponseReceived(tvRegionSelected);
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // There is no 401 handling here either; every error with a status goes to
                // onResponseError with that code.
                if(error != null && error.networkResponse != null) {

                    RestError restError = new RestError();
                    restError.setHttpCode(error.networkResponse.statusCode);

                    listener.onResponseError(restError);
                } else {

                    listener.onResponseError(null);
                }
            }
        }) {

            @Override
            protected Response<RestError> parseNetworkResponse(
                    NetworkResponse response) {

                RestError restError = new RestError();
                restError.setHttpCode(response.statusCode);
                return Response.success(restError, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return volleyError;
            }

            public HashMap<String, String> getHeaders() {

                return RestService.headerParams;
            }
        };
        queue.add(request);

        return true;
    }

    /**
     * Get the tv channels list
     *
     * @return always true.
     */
    public boolean getTvChannels(final TvEventListener listener) {
        // Entry point with retried false.
        return getTvChannels(listener, false);
    }

    private boolean getTvChannels(final TvEventListener listener, final boolean retried) {

        RequestQueue queue = VolleyProvider.getRequestQueue();

        Uri.Builder builder = Uri.parse(baseUrl + getTvChannelsUrl).buildUpon();
        // Get the size of the images we need
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // The display density from the context's metrics is passed to Utils.getImageSize. Its
        // result is sent as image_size, so the requested size depends on the current display.
        builder.appendQueryParameter("image_size", Utils.getImageSize(densityDpi));
        Uri b = builder.build();

        Crashlytics.log(Log.ERROR, "RestManager URL: ", b.toString());

        // A GET whose ChannelData[] result is decoded in parseNetworkResponse below.
        JsonRequest request = new JsonRequest<ChannelData[]>(Request.Method.GET, b.toString(), null,
                new Listener<ChannelData[]>() {

                    @Override
                    public void onResponse(ChannelData[] channelsData) {

                        listener.onChannelsReceived(channelsData);
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if(error != null && error.networkResponse != null) {

                    // A first 401 leads to a token refresh. Because the retry calls this method
                    // again, the density and image_size are recomputed for the new request.
                    if (!retried && error.networkResponse != null && 401 == error.networkResponse.statusCode) {

                        // If not authorized, try to update the token with the refresh token

                        AuthListener authListener = new AuthListener() {

                            @Override
                            public void onGetDiveToken(AuthData authData) {

                                getTvChannels(listener, true);
                            }

                            @Override
                            public void onError(RestError restError) {

                                // A failed refresh goes to onChannelsReceivedError with Auth's
                                // RestError, the same callback used for HTTP and network errors.
                                listener.onChannelsReceivedError(restError);
                            }

                            @Override
                            public void onRegDeviceResponse(String response) {}

                            @Override
                            public void onRegDeviceError(RestError restError) {}

                            @Override
                            public void onResponse(String accessToken, String tokenType, String refreshToken) {}

                            @Override
                            public void onResponseError(RestError restError, Auth.gran_type granType) {}

                            @Override
                            public void onResponseFacebook(String accessToken, String tokenType, String refreshToken) {}

                            @Override
                            public void onResponseFacebookError(RestError error, Auth.gran_type granType) {}

                            @Override
                            public void onPasswordResponse() {}

                            @Override
                            public void onPasswordError(RestError error) {}

                            @Override
                            public void onVersionResponse() {}

                            @Override
                            public void onVersionError(RestError error) {}

                            @Override
                            public void onDeleteAccount() {}

                            @Override
                            public void onDeleteAccountError(RestError error) {}
                        };

                        new Auth(context).getDiveToken(null, null, null, Utils.getStoredRefreshToken(context),
                                null, true, 0, 3, authListener);
                    } else {

                        RestError restError = new RestError();
                        restError.setHttpCode(error.networkResponse.statusCode);

                        listener.onChannelsReceivedError(restError);
                    }
                } else {

                    listener.onChannelsReceivedError(null);
                }
            }
        }) {

            // Same decoding and fallback as for regions. If the channel body cannot be parsed, the
            // listener receives a single default ChannelData holding just the status code.
            @Override
            protected Response<ChannelData[]> parseNetworkResponse(
                    NetworkResponse response) {

                ChannelData[] response2;

                String json = null;
                try {
                    json = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gson gson = new GsonBuilder().create();
                response2 = gson.fromJson(json, ChannelData[].class);

                // Null from Gson covers both an unsupported charset and a body that Gson reads as
                // no value.
                if(response2 == null) {

                    response2 = new ChannelData[1];
                    response2[0] = new ChannelData();
                    response2[0].setHttpCode(response.statusCode);
                } else {

                    // Every channel in a successful list carries the same status code, which
                    // callers can read from any element.
                    for (int i = 0; i < response2.length; i++) {

                        response2[i].setHttpCode(response.statusCode);
                    }
                }

                return Response.success(response2, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return volleyError;
            }

            public HashMap<String, String> getHeaders() {

                return RestService.headerParams;
            }
        };
        queue.add(request);

        return true;
    }

    /**
     * Update the list of selected tv channels
     *
     * @return always true.
     */
    public boolean updateChannels(final String tvChannelId, final boolean isActive, final TvEventListener listener) {
        // Entry point with retried false.
        return updateChannels(tvChannelId, isActive, listener, false);
    }

    private boolean updateChannels(final String tvChannelId, final boolean isActive, final TvEventListener listener, final boolean retried) {

        RequestQueue queue = VolleyProvider.getRequestQueue();

        Uri.Builder builder = Uri.parse(baseUrl + getTvChannelsUrl).buildUpon();
        builder.appendQueryParameter("id", tvChannelId);
        // isActive is sent as "true" or "false" through String.valueOf, alongside one channel id,
        // so each call changes the state of a single channel.
        builder.appendQueryParameter("is_active", String.valueOf(isActive));
        Uri b = builder.build();

        Crashlytics.log(Log.ERROR, "RestManager URL: ", b.toString());

        JsonRequest request = new JsonRequest<RestError>(Request.Method.POST, b.toString(), null,
                new Listener<RestError>() {

                    @Override
                    public void onResponse(RestError restError) {

                        // Success passes null to onResponseReceived, whereas updateRegions passes
                        // the region string to the same callback. A listener shared by both must
                        // accept null.
                        listener.onResponseReceived(null);
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if(error != null && error.networkResponse != null) {

                    if (!retried && error.networkResponse != null && 401 == error.networkResponse.statusCode) {

                        // If not authorized, try to update the token with the refresh token

                        AuthListener authListener = new AuthListener() {

                            @Override
                            public void onGetDiveToken(AuthData authData) {

                                // Re-enters with the same channel id and flag, so a successful
                                // retry sends the identical query.
                                updateChannels(tvChannelId, isActive, listener, true);
                            }

                            @Override
                            public void onError(RestError restError) {

                                // A refresh failure is reported through onResponseError, the same
                                // callback used for HTTP errors.
                                listener.onResponseError(restError);
                            }

                            @Override
                            public void onRegDeviceResponse(String response) {}

                            @Override
                            public void onRegDeviceError(RestError restError) {}

                            @Override
                            public void onResponse(String accessToken, String tokenType, String refreshToken) {}

                            @Override
                            public void onResponseError(RestError restError, Auth.gran_type granType) {}

                            @Override
                            public void onResponseFacebook(String accessToken, String tokenType, String refreshToken) {}

                            @Override
                            public void onResponseFacebookError(RestError error, Auth.gran_type granType) {}

                            @Override
                            public void onPasswordResponse() {}

                            @Override
                            public void onPasswordError(RestError error) {}

                            @Override
                            public void onVersionResponse() {}

                            @Override
                            public void onVersionError(RestError error) {}

                            @Override
                            public void onDeleteAccount() {}

                            @Override
                            public void onDeleteAccountError(RestError error) {}
                        };

                        new Auth(context).getDiveToken(null, null, null, Utils.getStoredRefreshToken(context),
                                null, true, 0, 3, authListener);
                    } else {

                        RestError restError = new RestError();
                        restError.setHttpCode(error.networkResponse.statusCode);

                        listener.onResponseError(restError);
                    }
                } else {

                    listener.onResponseError(null);
                }
            }
        }) {

            @Override
            protected Response<RestError> parseNetworkResponse(
                    NetworkResponse response) {

                RestError restError = new RestError();
                restError.setHttpCode(response.statusCode);
                return Response.success(restError, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return volleyError;
            }

            public HashMap<String, String> getHeaders() {

                return RestService.headerParams;
            }
        };
        queue.add(request);

        return true;
    }

    /**
     * Entry point for the TV grid with retried false. cardType and genres are optional filters and
     * may be null.
     */
    public boolean getTvGrid(final String cardType, final String genres, final TvEventListener listener) {
        return getTvGrid(cardType, genres, listener, false);
    }

    /**
     * GETs the grid with image_size always present and the filters added only when non-null. The
     * result is a single TVGridData object rather than an array.
     */
    private boolean getTvGrid(final String cardType, final String genres, final TvEventListener listener, final boolean retried) {

        RequestQueue queue = VolleyProvider.getRequestQueue();

        Uri.Builder builder = Uri.parse(baseUrl + getTvGridUrl).buildUpon();
        // Get the size of the images we need
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        builder.appendQueryParameter("image_size", Utils.getImageSize(densityDpi));
        // A null filter drops the parameter entirely instead of sending an empty value. For
        // example, getTvGrid(null, "drama", l) builds a query with only image_size and genres.
        if(cardType != null) {

            builder.appendQueryParameter("card_type", cardType);
        }
        if(genres != null) {

            builder.appendQueryParameter("genres", genres);
        }
        Uri b = builder.build();

        Crashlytics.log(Log.ERROR, "RestManager URL: ", b.toString());

        // The typed result is decoded in parseNetworkResponse before the Listener runs.
        JsonRequest request = new JsonRequest<TVGridData>(Request.Method.GET, b.toString(), null,
                new Listener<TVGridData>() {

                    @Override
                    public void onResponse(TVGridData moviesData) {

                        // Grid results go to onMoviesReceived and all grid errors go to
                        // onMoviesError, whatever cardType was requested.
                        listener.onMoviesReceived(moviesData);
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if(error != null && error.networkResponse != null) {

                    if (!retried && error.networkResponse != null && 401 == error.networkResponse.statusCode) {

                        // If not authorized, try to update the token with the refresh token

                        AuthListener authListener = new AuthListener() {

                            @Override
                            public void onGetDiveToken(AuthData authData) {

                                getTvGrid(cardType, genres, listener, true);
                            }

                            @Override
                            public void onError(RestError restError) {

                                // A failed refresh reports Auth's RestError to onMoviesError.
                                listener.onMoviesError(restError);
                            }

                            @Override
                            public void onRegDeviceResponse(String response) {}

                            @Override
                            public void onRegDeviceError(RestError restError) {}

                            @Override
                            public void onResponse(String accessToken, String tokenType, String refreshToken) {}

                            @Override
                            public void onResponseError(RestError restError, Auth.gran_type granType) {}

                            @Override
                            public void onResponseFacebook(String accessToken, String tokenType, String refreshToken) {}

                            @Override
                            public void onResponseFacebookError(RestError error, Auth.gran_type granType) {}

                            @Override
                            public void onPasswordResponse() {}

                            @Override
                            public void onPasswordError(RestError error) {}

                            @Override
                            public void onVersionResponse() {}

                            @Override
                            public void onVersionError(RestError error) {}

                            @Override
                            public void onDeleteAccount() {}

                            @Override
                            public void onDeleteAccountError(RestError error) {}
                        };

                        new Auth(context).getDiveToken(null, null, null, Utils.getStoredRefreshToken(context),
                                null, true, 0, 3, authListener);
                    } else {

                        RestError restError = new RestError();
                        restError.setHttpCode(error.networkResponse.statusCode);

                        listener.onMoviesError(restError);
                    }
                } else {

                    listener.onMoviesError(null);
                }
            }
        }) {

            @Override
            protected Response<TVGridData> parseNetworkResponse(
                    NetworkResponse response) {

                TVGridData response2;

                String json = null;
                try {
                    json = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gson gson = new GsonBuilder().create();
                response2 = gson.fromJson(json, TVGridData.class);

                // When Gson yields null, an empty TVGridData holding only the status code is
                // delivered instead, so onMoviesReceived always gets an object.
                if(response2 == null) {

                    response2 = new TVGridData();
                    response2.setHttpCode(response.statusCode);
                } else {

                    // A parsed grid gets the same status stamp, so httpCode is set on this path
                    // whether or not parsing succeeded.
                    response2.setHttpCode(response.statusCode);
                }

                // Cache headers are parsed as in the other requests, so Volley may serve a cached
                // grid according to what the server sent.
                return Response.success(response2, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return volleyError;
            }

            // Same shared static header map as every other request in this class.
            public HashMap<String, String> getHeaders() {

                return RestService.headerParams;
            }
        };
        // The true below is returned before the grid arrives; the outcome comes only through the
        // listener.
        queue.add(request);

        return true;
    }
}
