/*
 * Sends the user's like operations to a REST backend through the shared Volley request queue. A
 * GET on v1/likes lists the liked items as MiniCard arrays, and a POST or DELETE on v1/likes/ plus
 * a product id adds or removes one like. Each public method hands off to a private overload that
 * carries a retried flag. That overload builds the URL from baseUrl, attaches the shared
 * headerParams map and reports the outcome later to a LikesListener or LikeCallback. A 401 on a
 * first attempt exchanges the stored refresh token through Auth and then runs the same overload
 * again with retried set, so each call is repeated at most once. If that refresh ends in onError,
 * a CloseSession event is posted on the rest event bus and the caller is not notified.
 */
package es.sytenex.emdt.dive.restmanager.restmanager;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.crashlytics.android.Crashlytics;
import com.google.gson.GsonBuilder;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.restmanager.Utils;
import es.sytenex.emdt.dive.restmanager.VolleyProvider;
import es.sytenex.emdt.dive.restmanager.datawrappers.AuthData;
import es.sytenex.emdt.dive.restmanager.eventbus.CloseSession;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusIds;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusManager;
import es.sytenex.emdt.dive.restmanager.listeners.AuthListener;
import es.sytenex.emdt.dive.restmanager.listeners.LikesListener;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.LikeCallback;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Likes class extends RestService and manages the 'Likes' in Client
 */
public class Likes extends RestService {

    /**
     * Path, relative to the base url, for the likes requests
     */
    private String getLikesUrl = "v1/likes";

    /**
     * Path, relative to the base url, for the set like request
     */
    private String setLikeUrl = "v1/likes/";

    /**
     * The context goes to the parent constructor. The methods below read a context field for
     * display metrics, for the stored refresh token and to build Auth when a token must be
     * refreshed.
     */
    public Likes(Context context) {
        super(context);
    }

    /**
     * Method for getting the likes of the current user
     *
     * @param addproducts not used; the request always asks for the likes without products
     * @param paginate_key pagination parameter with the id of the last element in the list
     *
     * @param listener LikesListener object for sending the result of the operation.
     * the result will arrive to LikesListener::onLikesReceived
     * errors will arrive to LikesListener::onLikesError
     * @return always true
     */
    public boolean getLikes(String addproducts, final String paginate_key, final LikesListener listener) {
        // Starts with retried false, so a 401 on this first request may lead to one token refresh
        // and a second attempt.
        return getLikes(addproducts, paginate_key, listener, false);
    }

    /**
     * The retried flag marks the attempt made after a token refresh. With it set, a 401 goes to
     * onLikesError like any other status instead of starting another refresh, which stops the
     * refresh from repeating.
     */
    private boolean getLikes(String addproducts, final String paginate_key, final LikesListener listener, final boolean retried) {

        // Every request in this class goes through the one queue that VolleyProvider returns.
        final RequestQueue queue = VolleyProvider.getRequestQueue();

        // Set the URI parameters
        final Uri uri = Uri.parse(
                baseUrl + getLikesUrl).buildUpon().build();
        // The path is plain string concatenation, so baseUrl must end with a slash for v1/likes to
        // become its own path segment. Query parameters are appended to this builder.
        Uri.Builder builder =  uri.buildUpon();

        //get image size depending device size.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // densityDpi is the screen density in dots per inch, for example 480 on a high-density
        // phone. Utils.getImageSize turns it into the string sent as image_size.
        int imageSize = metrics.densityDpi;
        builder.appendQueryParameter("image_size",Utils.getImageSize(imageSize));
        // add_products is always false, whatever addproducts holds. The retry below passes the
        // literal "false", so no caller value ever reaches the query.
        builder.appendQueryParameter("add_products","false");
        // A null key leaves the parameter out, which asks for the first page. Otherwise the key is
        // sent as given, so each page can continue from the previous one.
        if (paginate_key != null) {
            builder.appendQueryParameter("paginate_key",paginate_key);
        }

        // Parameters keep their append order. For key "123" the URL is baseUrl +
        // "v1/likes?image_size=<size>&add_products=false&paginate_key=123".
        final Uri finaluri = builder.build();

        // The full URL, query included, is written to the Crashlytics log at error priority before
        // the request is queued.
        Crashlytics.log(Log.ERROR,"RestManager URL: ", finaluri.toString());

        // Create a new instance in the application queue to execute the request
        JsonRequest<MiniCard[]> requ = new JsonRequest<MiniCard[]>(Request.Method.GET,
                finaluri.toString(), null,
                new Response.Listener<MiniCard[]>() {
                    // Receives the array that parseNetworkResponse built. The paginate_key that
                    // was sent comes back with it, so the listener can match the cards to the page
                    // it asked for.
                    @Override
                    public void onResponse( final MiniCard[] response) {
                        listener.onLikesReceived(response, paginate_key);
                    }
                },
                new Response.ErrorListener() {
                    // There are three outcomes here. A failure with no HTTP response, such as a
                    // timeout or no connection, reaches onLikesError with null. A 401 on the first
                    // attempt starts a token refresh. Any other status, or a 401 on the retry,
                    // reaches onLikesError with that status code.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // REST API response = 401, Request Authentication ERROR
                        if (error!= null && error.networkResponse != null) {
                            // The retried check limits the refresh to one round. The repeated
                            // request runs with retried true, so a second 401 falls to the else
                            // branch and onLikesError receives a RestError with code 401.
                            if (!retried && error.networkResponse != null && 401 == error.networkResponse.statusCode) {
                                // Create dive token request
                                AuthListener aListener = new AuthListener() {
                                    // Only this callback continues the work. When the new token
                                    // arrives, the whole request is rebuilt from scratch: URL,
                                    // image size and headers are read again, not reused from the
                                    // failed attempt.
                                    @Override
                                    public void onGetDiveToken(AuthData data) {
                                        // After receive the token, call again this method
                                        getLikes("false", paginate_key, listener, true);
                                    }

                                    // Callbacks other than onGetDiveToken and onError are empty
                                    // here. None of them resumes the request or calls the likes
                                    // listener.
                                    @Override
                                    public void onRegDeviceResponse(String key) {

                                    }

                                    @Override
                                    public void onRegDeviceError(RestError error) {

                                    }

                                    @Override
                                    public void onResponse(String access_token, String mExpire, String refresh_token) {

                                    }

                                    @Override
                                    public void onResponseError(RestError error, Auth.gran_type type) {

                                    }

                                    @Override
                                    public void onResponseFacebook(String access_token, String mExpire, String refresh_token) {

                                    }

                                    @Override
                                    public void onResponseFacebookError(RestError auth_error, Auth.gran_type type) {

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
                                    public void onError(RestError error) {

                                        // A failed refresh closes the session by posting a
                                        // CloseSession event named after CLOSE_SESSION on the
                                        // shared bus. onLikesError is not called for this request
                                        // in that case.
                                        CloseSession event = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                        RestEventBusManager.getInstance().post(event);
                                    }
                                };

                                // Create auth object
                                Auth auth = new Auth(context);

                                // Refresh DIVE Token request with the stored refresh_token
                                auth.getDiveToken(null, null, null, Utils.getStoredRefreshToken(context),null, true, 0, 3, aListener);
                            } else {
                                // Send to some error to the listener
                                RestError errorSend = new RestError();
                                // The RestError carries only the HTTP status, for example 404 or
                                // 500, or 401 when the retried request was refused again.
                                errorSend.setHttpCode(error.networkResponse.statusCode);
                                // Unlike the success path, no paginate_key is passed with the
                                // error.
                                listener.onLikesError(errorSend);
                            }
                        } else {
                            // Send to some error to the listener
                            listener.onLikesError(null);
                        }
                    }
                }
        ) {
            // Parsing happens before delivery, so the success listener only ever receives the
            // finished array.
            @Override
            protected Response<MiniCard[]> parseNetworkResponse(NetworkResponse response) {
                // jsonString stays null if the charset named in the headers is unsupported. Gson
                // then returns null, and the status-only card below is delivered instead.
                String jsonString = null;
                try {
                    // parseCharset takes the charset from the Content-Type header and uses
                    // Volley's default when none is given.
                    jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A Gson with default settings maps each JSON object onto MiniCard by field name.
                com.google.gson.Gson gson = new GsonBuilder().create();
                // Expects the body to be a top-level JSON array of card objects.
                MiniCard[] model = gson.fromJson(jsonString,MiniCard[].class);
                // An empty body or a JSON null gives a null model. A 204 reply, for example,
                // becomes a one-element array whose only card is blank except for http code 204.
                // Listeners should not assume every element is a real card.
                if (model == null) {
                    // no cards in the body: return a single card carrying the status code
                    MiniCard[] errorSend = new MiniCard[1];
                    errorSend[0] = new MiniCard();
                    errorSend[0].setHttpCode(response.statusCode);
                    model = errorSend;
                }
                else {
                    // Every card gets the same status code, for example 200 for a normal page. An
                    // empty array [] stays empty, so the listener gets zero cards and no status at
                    // all.
                    for (int i = 0; i < model.length; i++) {
                        model[i].setHttpCode(response.statusCode);
                    }
                }
                // The cache entry is built from the response headers, so Volley's caching follows
                // whatever cache headers the server sends.
                return Response.success(model, HttpHeaderParser.parseCacheHeaders(response));
            }

            // The error passes through unchanged, so the error listener can still read
            // networkResponse and its status code.
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return volleyError;
            }

            @Override
            public HashMap<String, String> getHeaders() {
                // The shared headerParams map itself is returned, not a copy. Each request
                // therefore sends whatever the map holds when Volley asks for the headers.
                return headerParams;
            }
        };

        // Queuing returns at once and the result arrives later through the listener.
        queue.add(requ);

        // The returned value says nothing about whether the request will succeed.
        return true;
    }

    /**
     * Method for putting a new like into the current user's list
     *
     * @param productId id of the product to add to the list
     * @param listener LikesListener object for sending the result of the operation.
     * the result will arrive to LikesListener::onsetLike
     * errors will arrive to LikesListener::onSetLikeError
     * @return always true
     */
    public boolean setLike(final String productId, final LikesListener listener) {
        // This is the first attempt. The private overload below allows one token refresh and retry
        // on a 401.
        return setLike(productId, listener, false);
    }

    /**
     * Adds a like by POSTing with no request body to v1/likes/ followed by the product id. retried
     * is true only on the attempt made after a token refresh.
     */
    private boolean setLike(final String productId, final LikesListener listener, final boolean retried) {

        // Uses the same shared queue as every other request in this class.
        final RequestQueue queue = VolleyProvider.getRequestQueue();

        // Set the URI parameters
        final Uri uri = Uri.parse(
                baseUrl + setLikeUrl + productId).buildUpon().build();
        // productId is concatenated into the path exactly as given, not percent-encoded; "42"
        // gives baseUrl + "v1/likes/42". No parameters are added, so finaluri is the same as uri.
        Uri.Builder builder =  uri.buildUpon();
        final Uri finaluri = builder.build();

        // Only the URL is logged, not the headers.
        Crashlytics.log(Log.ERROR,"RestManager URL: ", finaluri.toString());

        // Create a new instance in the application queue to execute the request
        JsonRequest<RestError> requ = new JsonRequest<RestError>(Request.Method.POST,
                finaluri.toString(), null,
                new Response.Listener<RestError>() {
                    // The parsed RestError is ignored. Any status that Volley treats as success
                    // means the like was stored, and onsetLike receives true.
                    @Override
                    public void onResponse( final RestError response) {
                        listener.onsetLike(true);
                    }
                },
                new Response.ErrorListener() {
                    // Same three-way handling as in getLikes, but every failure goes to
                    // onSetLikeError.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // REST API response = 401, Request Authentication ERROR
                        if (error!= null && error.networkResponse != null) {
                            // A 401 on the retried request is not refreshed again. It becomes an
                            // error carrying code 401.
                            if (!retried && error.networkResponse != null && 401 == error.networkResponse.statusCode) {

                                // Create dive token request
                                AuthListener aListener = new AuthListener() {
                                    // The retry reuses the same productId and listener, so the
                                    // caller's listener is answered by the repeated request.
                                    @Override
                                    public void onGetDiveToken(AuthData data) {

                                        // After receive the token, call again this method
                                        setLike(productId, listener, true);
                                    }

                                    @Override
                                    public void onRegDeviceResponse(String key) {

                                    }

                                    @Override
                                    public void onRegDeviceError(RestError error) {

                                    }

                                    @Override
                                    public void onResponse(String access_token, String mExpire, String refresh_token) {

                                    }

                                    @Override
                                    public void onResponseError(RestError error, Auth.gran_type type) {

                                    }

                                    @Override
                                    public void onResponseFacebook(String access_token, String mExpire, String refresh_token) {

                                    }

                                    @Override
                                    public void onResponseFacebookError(RestError auth_error, Auth.gran_type type) {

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
                                    public void onError(RestError error) {
                                        // When the refresh fails, the session is closed through
                                        // the bus and onSetLikeError is not called.
                                        CloseSession event = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                        RestEventBusManager.getInstance().post(event);
                                    }
                                };

                                // Create auth object
                                Auth auth = new Auth(context);

                                // Refresh DIVE Token request with the stored refresh_token
                                auth.getDiveToken(null, null, null, Utils.getStoredRefreshToken(context),null, true, 0, 3, aListener);
                            } else {
                                // Send to some error to the listener
                                RestError errorSend = new RestError();
                                // Reached for any status other than a first-attempt 401. The code
                                // is copied into a new RestError for onSetLikeError.
                                errorSend.setHttpCode(error.networkResponse.statusCode);
                                listener.onSetLikeError(errorSend);
                            }
                        } else {
                            // Send to some error to the listener
                            listener.onSetLikeError(null);
                        }
                    }
                }
        ) {
            // The response body is never read. Only the status code is wrapped in a RestError,
            // which the success listener then ignores.
            @Override
            protected Response<RestError> parseNetworkResponse(NetworkResponse response) {
                RestError error = new RestError();
                error.setHttpCode(response.statusCode);
                return Response.success(error, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // Returning the error unchanged keeps networkResponse available to the status
                // checks above.
                return volleyError;
            }

            @Override
            public HashMap<String, String> getHeaders() {
                // Returns the shared headerParams map, the same one used by every request in this
                // class.
                return headerParams;
            }

        };
        // The outcome comes through the listener after this method has already returned.
        queue.add(requ);

        return true;
    }

    /**
     * Like request whose result is reported together with the given image
     */
    public boolean setFrontLike(final String productId, final ImageView image, LikeCallback listener) {
        // Entry point for callers that need the ImageView back with the result. It uses the same
        // endpoint and retry rules as setLike.
        return setFrontLike(productId, image, listener, false);
    }

    /**
     * Same POST as setLike, but it reports to a LikeCallback. The image is returned only on
     * success; error callbacks receive just the RestError or null.
     */
    private boolean setFrontLike(final String productId, final ImageView image, LikeCallback listener, final boolean retried) {

        // Uses the same shared queue as the other like requests.
        final RequestQueue queue = VolleyProvider.getRequestQueue();

        // Set the URI parameters
        final Uri uri = Uri.parse(
                baseUrl + setLikeUrl + productId).buildUpon().build();
        // No query parameters are added, so the URL is baseUrl, then v1/likes/, then the product
        // id.
        Uri.Builder builder =  uri.buildUpon();
        final Uri finaluri = builder.build();

        // Logged the same way as the other like requests.
        Crashlytics.log(Log.ERROR,"RestManager URL: ", finaluri.toString());

        // Create a new instance in the application queue to execute the request
        JsonRequest<RestError> requ = new JsonRequest<RestError>(Request.Method.POST,
                finaluri.toString(), null,
                new Response.Listener<RestError>() {
                    // The ImageView that was passed in comes back with true, so the caller can
                    // tell which view the result belongs to.
                    @Override
                    public void onResponse( final RestError response) {
                        listener.onsetLike(true, image);
                    }
                },
                new Response.ErrorListener() {
                    // Failures here never carry the ImageView.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // REST API response = 401, Request Authentication ERROR
                        if (error!= null && error.networkResponse != null) {
                            // The outer condition already guarantees networkResponse is non-null,
                            // so only the retry flag and the status are checked.
                            if (!retried && 401 == error.networkResponse.statusCode) {
                                // Create dive token request
                                AuthListener aListener = new AuthListener() {
                                    @Override
                                    public void onRegDeviceResponse(String key) {

                                    }

                                    @Override
                                    public void onRegDeviceError(RestError error) {

                                    }

                                    // The retry passes the same image and callback, so the view
                                    // reference is held until the refreshed request finishes.
                                    @Override
                                    public void onGetDiveToken(AuthData data) {
                                        // After receive the token, call again this method
                                        setFrontLike(productId,image, listener, true);
                                    }

                                    @Override
                                    public void onResponse(String access_token, String mExpire, String refresh_token) {

                                    }

                                    @Override
                                    public void onResponseError(RestError error, Auth.gran_type type) {

                                    }

                                    @Override
                                    public void onResponseFacebook(String access_token, String mExpire, String refresh_token) {

                                    }

                                    @Override
                                    public void onResponseFacebookError(RestError auth_error, Auth.gran_type type) {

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
                                    public void onError(RestError error) {
                                        // A refresh error ends the session through the event bus,
                                        // and the LikeCallback gets no reply.
                                        CloseSession event = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                        RestEventBusManager.getInstance().post(event);
                                    }
                                };

                                // Create auth object
                                Auth auth = new Auth(context);

                                // Refresh DIVE Token request with the stored refresh_token
                                auth.getDiveToken(null, null, null, Utils.getStoredRefreshToken(context),null, true, 0, 3, aListener);
                            } else {
                                // Send to some error to the listener
                                RestError errorSend = new RestError();
                                // The status code alone reaches onSetLikeError, with no reference
                                // to the ImageView.
                                errorSend.setHttpCode(error.networkResponse.statusCode);
                                listener.onSetLikeError(errorSend);
                            }
                        } else {
                            // Send to some error to the listener
                            listener.onSetLikeError(null);
                        }
                    }
                }
        ) {
            // The body is ignored and only the status code is kept.
            @Override
            protected Response<RestError> parseNetworkResponse(NetworkResponse response) {
                RestError error = new RestError();
                error.setHttpCode(response.statusCode);
                return Response.success(error, HttpHeaderParser.parseCacheHeaders(response));
            }

            // Passes the error through untouched so the status checks above can read
            // networkResponse.
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return volleyError;
            }

            @Override
            public HashMap<String, String> getHeaders() {
                // Returns the shared headerParams map, not a copy.
                return headerParams;
            }

        };
        // Enqueued asynchronously, like every other request in this class.
        queue.add(requ);

        return true;
    }

    /**
     * Method for remove a like from the current user's list
     *
     * @param productId id of the product to delete
     * @param listener LikesListener object for sending the result of the operation.
     * the result will arrive to LikesListener::onsetLike
     * errors will arrive to LikesListener::onSetLikeError
     * @return always true
     */
    public boolean deleteLike(final String productId, final LikesListener listener) {
        // First attempt of the removal. A 401 may lead to one refresh and a retry.
        return deleteLike(productId, listener, false);
    }

    /**
     * Removes a like with DELETE on the same v1/likes/<productId> path that setLike POSTs to; only
     * the HTTP method differs.
     */
    private boolean deleteLike(final String productId, final LikesListener listener, final boolean retried) {

        // Uses the same shared queue as every other request in this class.
        final RequestQueue queue = VolleyProvider.getRequestQueue();

        // Set the URI parameters
        final Uri uri = Uri.parse(
                baseUrl + setLikeUrl + productId).buildUpon().build();
        // No parameters are added, so for productId "42" the request goes to baseUrl +
        // "v1/likes/42".
        Uri.Builder builder =  uri.buildUpon();
        final Uri finaluri = builder.build();

        // Logs the final URL, as every request in this class does.
        Crashlytics.log(Log.ERROR,"RestManager URL: ", finaluri.toString());

        // Create a new instance in the application queue to execute the request
        JsonRequest<RestError> requ = new JsonRequest<RestError>(Request.Method.DELETE,
                finaluri.toString(), null,
                new Response.Listener<RestError>() {
                    // Any successful status ends here, whatever the body held.
                    @Override
                    public void onResponse( final RestError response) {
                        // false tells the listener that the like is now removed; setLike sends
                        // true through the same callback.
                        listener.onsetLike(false);
                    }
                },
                new Response.ErrorListener() {
                    // A failure with no HTTP response reports null. Otherwise a first 401 triggers
                    // a token refresh, and any other status is reported as a code.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // REST API response = 401, Request Authentication ERROR
                        if (error!= null && error.networkResponse != null) {
                            // Refreshes only on a first-attempt 401. A retried request that is
                            // refused again ends in onSetLikeError with 401.
                            if (!retried && error.networkResponse != null && 401 == error.networkResponse.statusCode) {

                                // Create dive token request
                                AuthListener aListener = new AuthListener() {
                                    @Override
                                    public void onRegDeviceResponse(String key) {

                                    }

                                    @Override
                                    public void onRegDeviceError(RestError error) {

                                    }

                                    // Repeats the DELETE with retried set, so a second 401 will
                                    // not refresh again.
                                    @Override
                                    public void onGetDiveToken(AuthData data) {
                                        // After receive the token, call again this method
                                        deleteLike(productId, listener, true);
                                    }

                                    @Override
                                    public void onResponse(String access_token, String mExpire, String refresh_token) {

                                    }

                                    @Override
                                    public void onResponseError(RestError error, Auth.gran_type type) {

                                    }

                                    @Override
                                    public void onResponseFacebook(String access_token, String mExpire, String refresh_token) {

                                    }

                                    @Override
                                    public void onResponseFacebookError(RestError auth_error, Auth.gran_type type) {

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
                                    public void onError(RestError error) {
                                        // A refresh error closes the session through the bus, and
                                        // the listener gets no reply.
                                        CloseSession event = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                        RestEventBusManager.getInstance().post(event);
                                    }
                                };

                                // Create auth object
                                Auth auth = new Auth(context);

                                // Refresh DIVE Token request with the stored refresh_token
                                auth.getDiveToken(null, null, null, Utils.getStoredRefreshToken(context),null, true, 0, 3, aListener);
                            } else {
                                // Send to some error to the listener
                                RestError errorSend = new RestError();
                                // Copies the server status into a new RestError, for example 404
                                // when the product is not in the list.
                                errorSend.setHttpCode(error.networkResponse.statusCode);
                                listener.onSetLikeError(errorSend);
                            }
                        } else {
                            // Send to some error to the listener
                            listener.onSetLikeError(null);
                        }
                    }
                }
        ) {
            // Only the status code is kept; the listener does not read the body.
            @Override
            protected Response<RestError> parseNetworkResponse(NetworkResponse response) {
                RestError error = new RestError();
                error.setHttpCode(response.statusCode);
                return Response.success(error, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // Returns the error as received so networkResponse stays available.
                return volleyError;
            }

            @Override
            public HashMap<String, String> getHeaders() {
                // Returns the shared headerParams map.
                return headerParams;
            }
        };
        // Queued asynchronously, so the answer comes through the listener later.
        queue.add(requ);

        // true only confirms the request was queued.
        return true;
    }

    /**
     * Unlike request whose result is reported together with the given image
     */
    public boolean deleteFrontLike(final String productId, final ImageView image,final LikeCallback listener) {
        // Removal variant that returns the ImageView with the result.
        return deleteFrontLike(productId, image, listener, false);
    }

    /**
     * DELETE on v1/likes/<productId> reporting to a LikeCallback. It mirrors setFrontLike,
     * differing only in the HTTP method and in reporting false.
     */
    private boolean deleteFrontLike(final String productId, final ImageView image,final LikeCallback listener, final boolean retried) {

        // Uses the same shared queue as every other request in this class.
        final RequestQueue queue = VolleyProvider.getRequestQueue();

        // Set the URI parameters
        final Uri uri = Uri.parse(
                baseUrl + setLikeUrl + productId).buildUpon().build();
        // No parameters are added, so the URL is only the base, v1/likes/ and the product id.
        Uri.Builder builder =  uri.buildUpon();
        final Uri finaluri = builder.build();

        // Logs the final URL, as every request in this class does.
        Crashlytics.log(Log.ERROR,"RestManager URL: ", finaluri.toString());

        // Create a new instance in the application queue to execute the request
        JsonRequest<RestError> requ = new JsonRequest<RestError>(Request.Method.DELETE,
                finaluri.toString(), null,
                new Response.Listener<RestError>() {
                    @Override
                    public void onResponse( final RestError response) {
                        // false tells the callback the like was removed. The same image object
                        // that was passed in comes back with it.
                        listener.onsetLike(false, image);
                    }
                },
                new Response.ErrorListener() {
                    // Same three outcomes as the other like requests, reported to the LikeCallback
                    // without the image.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // REST API response = 401, Request Authentication ERROR
                        if (error!= null && error.networkResponse != null) {
                            // The outer condition already rules out a missing networkResponse, so
                            // only the retry flag and a 401 status are tested here.
                            if (!retried && 401 == error.networkResponse.statusCode) {
                                // Create dive token request
                                AuthListener aListener = new AuthListener() {
                                    @Override
                                    public void onRegDeviceResponse(String key) {

                                    }

                                    @Override
                                    public void onRegDeviceError(RestError error) {

                                    }

                                    // The repeated DELETE keeps the same image and callback and
                                    // runs with retried true.
                                    @Override
                                    public void onGetDiveToken(AuthData data) {
                                        // After receive the token, call again this method
                                        deleteFrontLike(productId,image, listener, true);
                                    }

                                    @Override
                                    public void onResponse(String access_token, String mExpire, String refresh_token) {

                                    }

                                    @Override
                                    public void onResponseError(RestError error, Auth.gran_type type) {

                                    }

                                    @Override
                                    public void onResponseFacebook(String access_token, String mExpire, String refresh_token) {

                                    }

                                    @Override
                                    public void onResponseFacebookError(RestError auth_error, Auth.gran_type type) {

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
                                    public void onError(RestError error) {
                                        // When the refresh fails, the session is closed through
                                        // the event bus and onSetLikeError is not called.
                                        CloseSession event = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                        RestEventBusManager.getInstance().post(event);
                                    }
                                };

                                // Create auth object
                                Auth auth = new Auth(context);

                                // Refresh DIVE Token request with the stored refresh_token
                                auth.getDiveToken(null, null, null, Utils.getStoredRefreshToken(context),null, true, 0, 3, aListener);
                            } else {
                                // Send to some error to the listener
                                RestError errorSend = new RestError();
                                // Any status other than a first-attempt 401 is reported here as
                                // its numeric code.
                                errorSend.setHttpCode(error.networkResponse.statusCode);
                                listener.onSetLikeError(errorSend);
                            }
                        } else {
                            // Send to some error to the listener
                            listener.onSetLikeError(null);
                        }
                    }
                }
        ) {
            @Override
            protected Response<RestError> parseNetworkResponse(NetworkResponse response) {
                // The status code is wrapped and the body is ignored.
                RestError error = new RestError();
                error.setHttpCode(response.statusCode);
                return Response.success(error, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // Returns the error unchanged so the status checks above can read networkResponse.
                return volleyError;
            }

            @Override
            public HashMap<String, String> getHeaders() {
                // Returns the shared headerParams map, not a copy.
                return headerParams;
            }
        };
        // The request runs asynchronously on the shared queue.
        queue.add(requ);

        // Returns as soon as the request is queued, before any reply arrives.
        return true;
    }

}
