/*
 * Runs the catalog search as a GET on the shared Volley queue and reports through CatalogListener.
 * Non-null filters become query parameters, and an image size derived from screen density is
 * always added. The response is parsed into a SearchCatalogData array stamped with the HTTP
 * status. A first 401 makes Auth fetch a new token from the stored refresh token and repeats the
 * search once; if that refresh fails, a CloseSession event is posted instead. The method returns
 * before any response arrives.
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
import es.sytenex.emdt.dive.restmanager.datawrappers.SearchCatalogData;
import es.sytenex.emdt.dive.restmanager.eventbus.CloseSession;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusIds;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusManager;
import es.sytenex.emdt.dive.restmanager.listeners.AuthListener;
import es.sytenex.emdt.dive.restmanager.listeners.CatalogListener;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * RestService class that manages all the search web service calls.
 *
 *
 */
public class Search extends RestService {


    ///////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////

    private String getSearchCatalogUrl = "v1/search";


    ///////////////////////////////////////////////////////////////////////
    // Constructor method
    ///////////////////////////////////////////////////////////////////////

    public Search (Context context) {
        super(context);
    }

    ///////////////////////////////////////////////////////////////////////
    // REST API requests
    ///////////////////////////////////////////////////////////////////////


    /**
     * Request for search catalog.
     *
     * @param query Parameter that specifies search query
     * @param type type filter
     * @param listener Listener for callback
     * @return returns true
     */
    public boolean getSearchCatalog(final String query, final String type, final String genres, final String isSynchronizable,
                                   final String paginateKey, final String size, final CatalogListener listener) {
        // The public entry always starts with retried false, so one token refresh may follow a
        // 401.
        return getSearchCatalog(query, type, genres, isSynchronizable, paginateKey, size, listener, false);
    }

    /**
     * retried breaks the refresh loop: only a call made with false may start a refresh, and the
     * refresh callback calls back in with true.
     */
    private boolean getSearchCatalog(final String query, final String type, final String genres, final String isSynchronizable,
                                   final String paginateKey, final String size, final CatalogListener listener,
                                   final boolean retried) {
        RequestQueue queue = VolleyProvider.getRequestQueue();
        // The path is appended directly to baseUrl. The builder percent-encodes each appended
        // value, and buildUpon keeps any query already present in baseUrl.
        Uri.Builder builder = Uri.parse(baseUrl + getSearchCatalogUrl).buildUpon();
        // query, type, paginateKey and size are added whenever non-null, even if empty. genres and
        // isSynchronizable are also skipped when empty; for example, type "" sends "type=" while
        // genres "" sends nothing.
        if (query != null) {
            builder.appendQueryParameter(PARAM_QUERY, query);
        }
        if (type != null) {
            builder.appendQueryParameter(PARAM_TYPE, type);
        }
        if (genres != null && !"".equals(genres)) {
            builder.appendQueryParameter(PARAM_GENRES, genres);
        }
        if (isSynchronizable != null && !"".equals(isSynchronizable)) {
            builder.appendQueryParameter(PARAM_IS_SYNCHRONIZABLE, isSynchronizable);
        }
        if (paginateKey != null) {
            builder.appendQueryParameter(PARAM_PAGINATE_KEY, paginateKey);
        }
        if (size!= null) {
            builder.appendQueryParameter(PARAM_SIZE, size);
        }

        // Utils picks the image size from the screen's densityDpi, and it is sent on every search.
        String imageSize = Utils.getImageSize(context.getResources().getDisplayMetrics().densityDpi);
        builder.appendQueryParameter(PARAM_IMAGE_SIZE, imageSize);
        Uri myUri = builder.build();

        // Logs the full URL at error level to Crashlytics for every request, so it appears in the
        // log attached to crash reports.
        Crashlytics.log(Log.ERROR, "RestManager URL: ", myUri.toString());
        // GET with a null body; the element type comes from parseNetworkResponse below.
        queue.add(new JsonRequest<SearchCatalogData[]>(Request.Method.GET, myUri.toString(), null,
                new Response.Listener<SearchCatalogData[]>() {
                    @Override
                    public void onResponse(SearchCatalogData[] response) {
                        listener.onCatalogReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A 401 on the first attempt starts a token refresh from the stored refresh
                        // token; every other failure, including a null error or no network response,
                        // goes to onCatalogError.
                        if (!retried && (error != null) && (error.networkResponse != null) &&  (401 == error.networkResponse.statusCode)){
                            // Only onGetDiveToken and onError act here; every other callback is
                            // empty. If Auth reports through any of those, the search is neither
                            // repeated nor reported to the catalog listener.
                            AuthListener getTokenListener = new AuthListener() {

                                @Override
                                public void onGetDiveToken(AuthData authData) {
                                    // Repeats the search with the same arguments once a new token
                                    // arrives. The search is repeated only once, so a further 401
                                    // goes to onCatalogError.
                                    getSearchCatalog(query, type, genres, isSynchronizable, paginateKey, size, listener, true);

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
                                    // Only the session event is posted on this path; the catalog
                                    // listener receives no callback.
                                    RestEventBusManager.getInstance().post(closeSession);

                                }
                            };
                            // A fresh Auth is built on the same context. Only the refresh token
                            // comes from storage, and the other arguments are fixed.
                            Auth authInstance = new Auth(context);
                            authInstance.getDiveToken(null, null, null, Utils.getStoredRefreshToken(context), null,
                                    true, 0, 3, getTokenListener);

                        } else {
                            // The error is null when there was no HTTP response, for example a
                            // timeout or no connection, so onCatalogError must accept null.
                            // Otherwise it carries only the status, such as 500. A 401 on the
                            // repeated attempt also ends here, with code 401.
                            RestError auxError;
                            if (error != null && error.networkResponse != null) {
                                auxError = new RestError();
                                auxError.setHttpCode(error.networkResponse.statusCode);
                            } else {
                                auxError = null;
                            }
                            listener.onCatalogError(auxError);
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
            protected Response<SearchCatalogData[]> parseNetworkResponse(NetworkResponse response) {
                // The body is decoded with the charset named in the response headers; if that
                // charset is unsupported, json stays null.
                String json = null;
                try {
                    json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gson gson = new GsonBuilder().create();
                // Gson yields null for null or empty input, and then a single placeholder carrying
                // only the status code is returned. For example, an empty body with status 204
                // gives one element whose httpCode is 204, while a body of [] stays an empty
                // array.
                SearchCatalogData[] catalogData = gson.fromJson(json, SearchCatalogData[].class);
                if (catalogData == null){
                    catalogData = new SearchCatalogData[1];
                    catalogData[0] = new SearchCatalogData();
                    catalogData[0].setHttpCode(response.statusCode);
                } else {
                    // Every element gets the same status code of the whole response.
                    for (int i = 0; i< catalogData.length ;i++ ) {
                        catalogData[i].setHttpCode(response.statusCode);
                    }
                }
                // parseCacheHeaders builds Volley's cache entry from the response headers, so
                // caching follows the server's headers.
                return Response.success(catalogData,
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected VolleyError parseNetworkError (VolleyError volleyError){
                // The error is passed on unchanged, so the error listener still sees
                // networkResponse and its status for the 401 check.
                return volleyError;
            }

            /**
             * Returns JsonRequest headers
             * @return headers
             */

            @Override
            public HashMap<String, String> getHeaders() {
                // Returns the shared static map at send time, so the token sent is whichever one
                // the most recently constructed RestService stored.
                return headerParams;
            }

        });

        // Always true: it only means the request was queued, and the outcome arrives through the
        // listener.
        return true;
    }
}
