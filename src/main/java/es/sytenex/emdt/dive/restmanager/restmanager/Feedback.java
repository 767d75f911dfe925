/*
 * Sends user feedback to the REST backend through Volley: a JSON POST for the text report, and a
 * multipart POST that attaches an image to an existing feedback entry. Both public methods hand
 * off to private versions that carry a retried flag, build the URL from the inherited baseUrl,
 * queue the request and return at once, so results arrive only through the FeedbackListener
 * callbacks. A 401 on the first attempt triggers a token refresh with the stored refresh token
 * and, if that succeeds, one repeat of the same call; a failed refresh posts a CloseSession event.
 * Both requests parse the body into FeedbackData and take their auth headers from the inherited
 * headerParams.
 */
package es.sytenex.emdt.dive.restmanager.restmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

import es.sytenex.emdt.dive.restmanager.MultipartRequest;
import es.sytenex.emdt.dive.restmanager.Utils;
import es.sytenex.emdt.dive.restmanager.VolleyProvider;
import es.sytenex.emdt.dive.restmanager.datawrappers.AuthData;
import es.sytenex.emdt.dive.restmanager.datawrappers.FeedbackData;
import es.sytenex.emdt.dive.restmanager.eventbus.CloseSession;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusIds;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusManager;
import es.sytenex.emdt.dive.restmanager.listeners.AuthListener;
import es.sytenex.emdt.dive.restmanager.listeners.FeedbackListener;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the context, baseUrl and headerParams inherited from RestService and holds no
 * per-request state beyond the three fixed path pieces below, so one instance can send several
 * requests.
 */
public class Feedback extends RestService {

    /**
     * Appended directly to baseUrl with no separator, so baseUrl must end with a slash for the
     * path to be well formed.
     */
    private String sendFeedbackUrl = "v1/feedback";
    /**
     * Prefix and suffix around the feedback id for image upload: with id 42 the path after baseUrl
     * becomes v1/feedback/42/images.
     */
    private String sendFeedbackImageUrl = "v1/feedback/";
    private String sendFeedbackImageUrl2 = "/images";

    /**
     * Constructor of the Feedback manager
     */
    public Feedback(Context context) {
        // The superclass keeps the context, which is later used for the package info lookup, for
        // Auth and for reading the stored refresh token.
        super(context);
    }

    /**
     * Starting with retried false allows one token refresh and repeat after a 401. Returns false
     * only when the body cannot be built, and true once the request is queued.
     */
    public boolean sendFeedback(final int type, final String subtype, final String title, final String text, final ArrayList<String> urls, final String card_id,
                                final String email, final String synchronizable_card_id, final double timestamp, final FeedbackListener listener) {
        return sendFeedback(type, subtype, title, text, urls, card_id, email, synchronizable_card_id, timestamp, listener, false);
    }

    private boolean sendFeedback(final int type, final String subtype, final String title, final String text, final ArrayList<String> urls, final String card_id,
                                final String email, final String synchronizable_card_id, final double timestamp, final FeedbackListener listener,
                                final boolean retried) {
        // Created up front but attached only when urls is non-null. Blank and null entries are
        // skipped, so a list holding only empty strings still sends an empty urls array.
        JSONArray jsonArray = new JSONArray();
        RequestQueue queue = VolleyProvider.getRequestQueue();
        Uri baseUri = Uri.parse(baseUrl + sendFeedbackUrl);
        Uri.Builder builder = baseUri.buildUpon();
        // The brand is fixed and the email goes into the query string; Uri.Builder percent-encodes
        // both values, so characters such as a plus sign in the email survive.
        builder.appendQueryParameter("dive_brand", "emdt");
        builder.appendQueryParameter("user_email", email);
        Uri uri = builder.build();
        // Records the full URL, query included, in the Crashlytics log at error priority.
        Crashlytics.log(Log.ERROR, "RestManager URL: ", uri.toString());
        final JSONObject json = new JSONObject();
        try {
            json.put("platform", "android");
            // If the app's own package cannot be found, the method returns false without queuing
            // anything and without calling the listener.
            PackageInfo pInfo = null;
            try {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            json.put("app_version", pInfo.versionName);
            // Maps the numeric type to the server's label. Code 4 and any value outside 0 to 9
            // match no case, so the body then has no type key at all; for example, type 2 sends
            // ERROR and type 4 sends nothing.
            switch (type) {
                case 0:
                    json.put("type", "GREETING");
                    break;
                case 1:
                    json.put("type", "FEEDBACK");
                    break;
                case 2:
                    json.put("type", "ERROR");
                    break;
                case 3:
                    json.put("type", "DELETE");
                    break;
                case 5:
                    json.put("type", "COPYRIGHT");
                    break;
                case 6:
                    json.put("type", "HELP");
                    break;
                case 7:
                    json.put("type", "SCENE");
                    break;
                case 8:
                    json.put("type", "PRODUCT");
                    break;
                case 9:
                    json.put("type", "SUGGESTION");
                    break;
            }
            // Optional fields are added only when non-null, while text is put unconditionally.
            if (subtype != null) {
                json.put("subtype", subtype);
            }
            if (title != null) {
                json.put("title", title);
            }
            json.put("text", text);
            if (urls != null) {
                for (int j = 0; j < urls.size(); j++) {
                    if (urls.get(j) != null && !urls.get(j).equals("")) {
                        jsonArray.put(urls.get(j));
                    }
                }
                json.put("urls", jsonArray);
            }
            if (card_id != null) {
                json.put("card_id", card_id);
            }
            if (synchronizable_card_id != null) {
                json.put("synchronizable_card_id", synchronizable_card_id);
            }
            // A zero or negative timestamp means no timestamp key is sent.
            if (timestamp > 0) {
                json.put("timestamp", timestamp);
            }
        } catch (JSONException e) {
            // Any JSON failure aborts before queuing, again returning false with no listener call.
            e.printStackTrace();
            return false;
        }

        // POSTs the JSON text as the request body. The generic type makes Volley hand the parsed
        // FeedbackData to the success listener.
        JsonRequest<FeedbackData> myReq = new JsonRequest<FeedbackData>(Request.Method.POST,
                uri.toString(),
                json.toString(),
                new Response.Listener<FeedbackData>() {
                    @Override
                    public void onResponse(FeedbackData response) {
                        // Runs for any response Volley treats as success; the FeedbackData carries
                        // the HTTP code set in parseNetworkResponse.
                        listener.onFeedbackSent(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // With no HTTP response at all, as after a dropped connection or a
                        // timeout, there is no status to inspect, and the caller just gets
                        // onFeedbackError.
                        if (error == null || error.networkResponse == null) {
                            listener.onFeedbackError();
                        } else if (!retried && 401 == error.networkResponse.statusCode) {
                            // Of this listener's callbacks only onGetDiveToken and onError do
                            // anything here; all the others are left empty.
                            AuthListener authListener = new AuthListener() {
                                @Override
                                public void onResponse(String access_token, String refresh_token, String email) {

                                }

                                @Override
                                public void onResponseError(RestError error, Auth.gran_type grantType) {

                                }

                                @Override
                                public void onResponseFacebook(String access_token, String refresh_token, String expiration) {

                                }

                                @Override
                                public void onResponseFacebookError(RestError error, Auth.gran_type grantType) {

                                }

                                @Override
                                public void onRegDeviceResponse(String uuid) {

                                }

                                @Override
                                public void onGetDiveToken(AuthData data) {
                                    // Once a fresh token arrives, the whole call is rebuilt with
                                    // the same arguments, which re-reads headerParams. The call is
                                    // repeated only once, so a further 401 goes to onFeedbackError.
                                    sendFeedback(type, subtype, title, text, urls, card_id, email, synchronizable_card_id, timestamp, listener, true);
                                }

                                @Override
                                public void onError(RestError error) {
                                    // When the refresh itself fails, a CloseSession event is
                                    // posted on the shared event bus instead of calling the
                                    // feedback listener.
                                    CloseSession closeSession = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                    RestEventBusManager.getInstance().post(closeSession);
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
                            };
                            // Asks Auth for a new token using the refresh token kept by Utils; the
                            // outcome comes back through authListener above.
                            Auth auth = new Auth(context);
                            auth.getDiveToken(null, null, null, Utils.getStoredRefreshToken(context), null, true, 0, 3, authListener);
                        } else {
                            // Any other status, or a 401 on the repeated call, ends as a plain
                            // error that does not carry the status code.
                            listener.onFeedbackError();
                        }
                    }
                }) {

            // Decodes the body with the charset named in the response headers. If that fails,
            // jsonString stays null, Gson then yields null and an empty FeedbackData is used, so
            // success still fires with only the HTTP code set.
            protected Response<FeedbackData> parseNetworkResponse(NetworkResponse response) {
                String jsonString = null;
                try {
                    jsonString =
                            new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // An empty body also parses to null with Gson and is replaced the same way.
                FeedbackData feedbackData = new GsonBuilder().create().fromJson(jsonString, FeedbackData.class);
                if (feedbackData == null) {
                    feedbackData = new FeedbackData();
                }
                // The status code is copied in so callers can read it from the success result.
                feedbackData.setHttpCode(response.statusCode);
                // The cache entry is derived from the response's own cache headers.
                return Response.success(feedbackData,
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // Returning the error unchanged keeps networkResponse intact for the 401 check in
                // onErrorResponse.
                return volleyError;
            }

            @Override
            public HashMap<String, String> getHeaders() {
                // Returns the inherited headerParams map itself rather than a copy, so every entry
                // it holds goes out with the JSON request.
                return headerParams;
            }
        };

        // Queuing is asynchronous: true means the request was handed to Volley, not that it
        // reached the server.
        queue.add(myReq);

        return true;
    }

    /**
     * Uploads one bitmap to a feedback entry that already exists. Position is never sent to the
     * server; it is only echoed back to the listener so the caller can tell which image finished.
     */
    public boolean sendFeedbackImage(final Bitmap image, final String feedbackId, final int position, final FeedbackListener listener) {
        return sendFeedbackImage(image, feedbackId, position, listener, false);
    }

    private boolean sendFeedbackImage(final Bitmap image, final String feedbackId, final int position, final FeedbackListener listener, final boolean retried) {
        RequestQueue queue = VolleyProvider.getRequestQueue();
        // With feedbackId 42 the URL is baseUrl followed by v1/feedback/42/images. The id is
        // concatenated as given, and the builder adds no query, so uri equals baseUri.
        Uri baseUri = Uri.parse(baseUrl + sendFeedbackImageUrl + feedbackId + sendFeedbackImageUrl2);
        Uri.Builder builder = baseUri.buildUpon();
        Uri uri = builder.build();
        Crashlytics.log(Log.ERROR, "RestManager URL: ", uri.toString());
        // The bitmap and the feedbackimg field tag are passed to MultipartRequest along with the
        // two listeners.
        MultipartRequest<FeedbackData> myReq = new MultipartRequest<FeedbackData>(uri.toString(),
                new Response.Listener<FeedbackData>() {
                    @Override
                    public void onResponse(FeedbackData response) {
                        // The parsed FeedbackData is ignored here; the listener gets back only the
                        // id and position it was given.
                        listener.onFeedbackImageSent(feedbackId, position);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Without a network response the error callback receives null, so
                        // listeners must accept a null RestError.
                        if (error == null || error.networkResponse == null) {
                            listener.onFeedbackImageError(null);
                        } else if (!retried && 401 == error.networkResponse.statusCode) {
                            AuthListener authListener = new AuthListener() {
                                @Override
                                public void onResponse(String access_token, String refresh_token, String email) {

                                }

                                @Override
                                public void onResponseError(RestError error, Auth.gran_type grantType) {

                                }

                                @Override
                                public void onResponseFacebook(String access_token, String refresh_token, String expiration) {

                                }

                                @Override
                                public void onResponseFacebookError(RestError error, Auth.gran_type grantType) {

                                }

                                @Override
                                public void onRegDeviceResponse(String uuid) {

                                }

                                @Override
                                public void onGetDiveToken(AuthData data) {
                                    // The retry resends the same bitmap and position after the
                                    // token refresh. As with text feedback, it is made only once,
                                    // so a further 401 goes to onFeedbackImageError.
                                    sendFeedbackImage(image, feedbackId, position, listener, true);
                                }

                                @Override
                                public void onError(RestError error) {
                                    CloseSession closeSession = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                    RestEventBusManager.getInstance().post(closeSession);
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
                            };
                            Auth auth = new Auth(context);
                            auth.getDiveToken(null, null, null, Utils.getStoredRefreshToken(context), null, true, 0, 3, authListener);
                        } else {
                            // Other statuses, including a 401 on the repeated upload, reach the
                            // listener as a RestError holding only the HTTP code.
                            RestError restError = new RestError();
                            restError.setHttpCode(error.networkResponse.statusCode);
                            listener.onFeedbackImageError(restError);
                        }
                    }
                },
                image, MultipartRequest.MultipartFiles.feedbackimg) {

            // Same parsing as the text request: an undecodable or empty body becomes an empty
            // FeedbackData carrying only the status code.
            protected Response<FeedbackData> parseNetworkResponse(NetworkResponse response) {
                String jsonString = null;
                try {
                    jsonString =
                            new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                FeedbackData feedbackData = new GsonBuilder().create().fromJson(jsonString, FeedbackData.class);
                if (feedbackData == null) {
                    feedbackData = new FeedbackData();
                }
                feedbackData.setHttpCode(response.statusCode);
                return Response.success(feedbackData,
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return volleyError;
            }

            @Override
            public HashMap<String, String> getHeaders() {
                // Builds a fresh map with just these two headers instead of returning
                // headerParams, so no other stored header goes out with the multipart body. A
                // missing entry is stored as a null value.
                HashMap<String, String> auxHeaders = new HashMap<>();
                auxHeaders.put("Authorization", headerParams.get("Authorization"));
                auxHeaders.put("Accept-Language", headerParams.get("Accept-Language"));
                return auxHeaders;
            }
        };

        queue.add(myReq);

        return true;
    }

}
