/*
 * Fetches card data from a REST backend through the shared Volley queue and passes each result or
 * error to a listener supplied by the caller. Each public method hands off to a private twin that
 * carries a retried flag, starting at false. On an HTTP 401 the twin asks Auth for a new token
 * using the stored refresh token and, once the token arrives, repeats the same request with
 * retried set to true; an auth error instead posts a CloseSession event on the rest event bus. The
 * two map-driven methods request the map's keys in blocks of at most 100, chaining each block from
 * the previous response and appending the results until every key is covered. Bodies are read with
 * a Jackson ObjectMapper that ignores unknown properties and binds fields directly, and parsed
 * cards are stamped with the reply's HTTP status code.
 */
package es.sytenex.emdt.dive.restmanager.restmanager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.common.Listener;
import es.sytenex.emdt.dive.common.datawrappers.MicroCardData;
import es.sytenex.emdt.dive.restmanager.Utils;
import es.sytenex.emdt.dive.restmanager.VolleyProvider;
import es.sytenex.emdt.dive.restmanager.datawrappers.AuthData;
import es.sytenex.emdt.dive.restmanager.eventbus.CloseSession;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusIds;
import es.sytenex.emdt.dive.restmanager.eventbus.RestEventBusManager;
import es.sytenex.emdt.dive.restmanager.listeners.AuthListener;
import es.sytenex.emdt.dive.restmanager.listeners.MiniCardListener;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.CardCallback;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.MiniCardCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Relies on baseUrl, context and headerParams, which it does not declare and so takes from
 * RestService; every request built here sends that same headerParams map.
 */
public class Cards extends RestService {

    /**
     * Relative path for mini-card lists; the requested IDs are appended after it as one
     * comma-separated path segment, e.g. baseUrl + "v1/cards/mini/" + "a,b,c".
     */
    private final String getCardsListUrl;
    /**
     * Relative path for a single card; the card ID follows it directly, and the relations URLs are
     * built on top of it too.
     */
    private final String getCardUrl;
    /**
     * Inserted between the card ID and a module name or PARAM_SUMMARY, giving
     * "v1/cards/<id>/relations/<module>" for the relations calls.
     */
    private final String getRelationsUrl;
    private final String getRelationsSummaryUrl;

    /**
     * Query key for the relations filter in getCard, whose value is either "all" or "offmovie".
     */
    private final String PARAM_RELATIONS;
    /**
     * Used as a path segment rather than a query key: getCardRelationsSummary appends it after
     * getRelationsUrl.
     */
    private final String PARAM_SUMMARY;

    /**
     * Only fills in the relative paths and keys; the absolute prefix (baseUrl) and the headers
     * come from the RestService constructor called on the line below.
     */
    public Cards(Context context) {
        super(context);

        getCardsListUrl = "v1/cards/mini/";
        getCardUrl = "v1/cards/";

        getRelationsUrl = "/relations/";
        getRelationsSummaryUrl = "summary";

        PARAM_RELATIONS = "relations";
        PARAM_SUMMARY = "summary";
    }

    /**
     * Gets several minicards.
     * <p>
     * The API accepts at most 100 cards per request, so this method calls
     * itself until every card in the map has been requested.
     *
     * @param cards         Minicards received by the previous calls, or {@code null}.
     * @param map           Map filled with all the cards to request.
     * @param response      Not used.
     * @param start         Index of the first card of this request.
     * @param level         Indicates who is expecting the info.
     * @param savedListener Listener passed back together with the result.
     * @param listener      {@link MiniCardListener} that receives the result or the error.
     * @return {@code false} if the request could not be built; {@code true} otherwise.
     */
    public boolean getCardList(final MiniCard[] cards, final HashMap<String, Integer> map,
            final String response, final int start, final Utils.BuffersLevel level,
               final Listener savedListener, final MiniCardListener listener) {
        // Starts with retried false, so the first 401 on a block triggers one token refresh and
        // one repeat of that block before the error goes to the listener.
        return getCardList(cards, map, response, start, level, savedListener, listener, false);
    }

    /**
     * Builds the request for one block of up to 100 keys starting at index start, queues it and
     * returns; the rest of the work happens in Volley callbacks that chain the next block or
     * deliver the merged result.
     */
    private boolean getCardList(final MiniCard[] cards, final HashMap<String, Integer> map,
            final String response, final int start, final Utils.BuffersLevel level,
               final Listener savedListener, final MiniCardListener listener, final boolean retried) {

        // The queue is shared through VolleyProvider, so this request runs alongside every other
        // request the app has queued.
        RequestQueue requestQueue = VolleyProvider.getRequestQueue();
        boolean result = false;

        // Turns the key set's toString form, e.g. "[a, b, c]", into "a,b,c". Keys must therefore
        // contain no spaces, commas or square brackets, since this step removes or splits on them.
        String request = map.keySet().toString()
                .replaceAll("\\[", "")
                .replaceAll(" ", "")
                .replaceAll("]", "");
        // Each call rebuilds ar from map.keySet(), and the blocks rely on the same order each
        // time, so the map must not change while a chain of blocks is still running.
        String ar[] = request.split(",");

        // Index of the first card of the next block. Once it reaches map.size()
        // every card has been requested and the result can be returned.
        int firstNextRequest;

        String url;
        URL cardsUrl = null;
        StringBuilder params = new StringBuilder();

        // Size of the final, partial block: for 250 keys this is 50.
        int holder = map.size() % 100;

        // At most 100 cards per request: the last block only takes
        // the remainder of dividing map.size() by 100.
        int end;
        // Picks the exclusive end of this block. With 250 keys: start 0 gives end 100, start 100
        // gives end 200, and start 200 gives 200 + 50 = 250 because 300 exceeds the size.
        if (start + 100 > map.size()) {
            end = start + holder;
        } else {
            end = start + 100;
        }

        int i;
        // Writes every ID of the block except the last, each followed by a comma; for start 0 and
        // end 100 this appends ar[0] to ar[98] and leaves i at 99.
        for (i = start; i < end - 1; i++) {
            params.append(ar[i]);
            params.append(",");
        }

        // Appends the last ID without a trailing comma; when the block holds a single key the loop
        // does not run and i is still start.
        params.append(ar[i]);
        // Tracing 250 keys gives 100, 200 and then 250, and only the last value equals map.size().
        firstNextRequest = i + 1;
        // Both query flags are fixed here: user data is always requested and products never are.
        url = baseUrl + getCardsListUrl + params.toString() + "?add_user_data=true&add_products=false";

        // Builds a java.net.URL only to validate the text; if it is malformed nothing is queued
        // and the caller gets false.
        try {
            cardsUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }

        // Records the full request URL in the Crashlytics log at error priority.
        Crashlytics.log(Log.ERROR,"RestManager URL: ", url);

        JsonRequest<MiniCard[]> request_obj;
        try {
            // The null request body makes this a bodyless GET; toURI can throw URISyntaxException
            // for a URL that java.net.URL accepted, and that case is handled at the end of this
            // try.
            request_obj = new JsonRequest<MiniCard[]>(Request.Method.GET, cardsUrl.toURI().toString(), null,
                    new Response.Listener<MiniCard[]>() {
                        @Override
                        public void onResponse(MiniCard[] cardsResponse) {

                            // On the first block cards is null and the response array is used as
                            // is; later blocks copy the earlier cards first and then this block,
                            // so 100 earlier plus 50 new gives a 150-element array.
                            MiniCard[] newCards = cards == null ? cardsResponse :
                                    new MiniCard[cards.length + cardsResponse.length];

                            if (cards != null) {
                                System.arraycopy(cards, 0, newCards, 0, cards.length);
                                System.arraycopy(cardsResponse, 0, newCards, cards.length, cardsResponse.length);
                            }

                            // Delivers only once the last key has been requested; otherwise it
                            // chains the next block. If firstNextRequest were ever above
                            // map.size(), neither branch would run and the listener would never be
                            // called.
                            if (firstNextRequest == map.size()) {
                                listener.onMiniCardsReceived(newCards, map, level, savedListener);
                            } else if (firstNextRequest <= map.size()) {
                                // Goes through the public overload, so retried is false again and
                                // the next block gets its own single 401 retry; the text "true"
                                // lands in the response argument, which this method never reads.
                                getCardList(newCards, map, true+"", firstNextRequest, level, savedListener, listener);
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // A null error or a missing networkResponse covers failures without an
                            // HTTP reply, such as timeouts or lost connections, and is reported as
                            // a null error.
                            if (error == null || error.networkResponse == null) {
                                listener.onMiniCardsError(null, level, savedListener);
                            } else if (!retried && HttpURLConnection.HTTP_UNAUTHORIZED == error.networkResponse.statusCode) {

                                // Only onError and onGetDiveToken do anything; the other callbacks
                                // are empty, so an outcome that Auth reports through them ends
                                // this request without calling listener.
                                AuthListener authListener = new AuthListener() {

                                    @Override
                                    public void onResponse(String refresh, String warning, String diveId) {

                                    }

                                    @Override
                                    public void onResponseError(RestError error, Auth.gran_type tpe) {

                                    }

                                    @Override
                                    public void onResponseFacebook(String refresh, String warning, String diveId) {

                                    }

                                    @Override
                                    public void onResponseFacebookError(RestError error, Auth.gran_type type) {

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
                                    public void onRegDeviceResponse(String tokenId) {

                                    }

                                    @Override
                                    public void onRegDeviceError(RestError error) {

                                    }

                                    @Override
                                    public void onError(RestError error) {
                                        // Posts a CloseSession event on the shared event bus so
                                        // that whatever subscribes to it can end the session;
                                        // listener is not told about the failure.
                                        CloseSession closeSessionBus = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                        EventBus bus = RestEventBusManager.getInstance();
                                        bus.post(closeSessionBus);
                                    }

                                    // Repeats the same block with the cards gathered before it and
                                    // the same start, and retried true, so a second 401 falls
                                    // through to the plain error branch instead of refreshing
                                    // again.
                                    @Override
                                    public void onGetDiveToken(AuthData auth_data) {

                                        // Call again
                                        getCardList(cards, map, true+"", start, level, savedListener, listener, true);
                                    }
                                };

                                // Asks for a fresh token with the refresh token saved on the
                                // device; authListener receives the outcome.
                                Auth auth = new Auth(context);
                                // Reads the refresh token from storage on each 401 rather than
                                // keeping it in this object.
                                String refresh = Utils.getStoredRefreshToken(context);
                                auth.getDiveToken(null,null,null, refresh, null, true, 0, 3, authListener);

                            } else {
                                // Any other HTTP status, or a 401 on the retried request, ends
                                // here; only the status code is passed on, because this method
                                // does not read the error body.
                                RestError restError = new RestError();
                                restError.setHttpCode(error.networkResponse.statusCode);
                                listener.onMiniCardsError(restError, level, savedListener);
                            }
                        }
                    }) {

                // Volley calls this off the main thread and passes its result to onResponse above,
                // so a placeholder returned here still moves the chain to the next block.
                @Override
                protected Response<MiniCard[]> parseNetworkResponse(NetworkResponse response) {
                    String jsonString = null;
                    try {
                        // If the charset is not supported, jsonString stays null and no cards
                        // are read, which takes the placeholder branch below.
                        jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Jackson, as the other mini-card calls, so the products keep their classes
                    // (TravelData, FashionData...). An empty or unreadable body gives null.
                    MiniCard[] elemState;
                    try {
                        // Ignoring unknown properties lets extra server fields through without
                        // failing, and field visibility ANY lets Jackson fill fields directly,
                        // private ones included, without needing setters.
                        elemState = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
                                .readValue(jsonString, MiniCard[].class);
                    } catch (IOException | IllegalArgumentException e) {
                        elemState = null;
                    }

                    // Sets the HTTP code of the reply on each card
                    if (elemState == null) {
                        // A failed parse still yields one placeholder card carrying the status
                        // code, so onResponse counts it into the merged array; 100 good cards plus
                        // a failed block gives 101 elements.
                        elemState = new MiniCard[1];
                        elemState[0] = new MiniCard();
                        elemState[0].setHttpCode(response.statusCode);
                    } else {
                        // Every parsed card carries the HTTP status of the reply it came from, so
                        // cards merged from different blocks can carry different codes.
                        for (int i = 0; i < elemState.length; i++) {
                            elemState[i].setHttpCode(response.statusCode);
                        }
                    }

                    // Cache headers come from the reply, so Volley may cache the parsed result
                    // according to what the server sent.
                    return Response.success(elemState,
                            HttpHeaderParser.parseCacheHeaders(response));
                }

                /**
                 * Request headers.
                 */
                @Override
                public HashMap<String, String> getHeaders() {
                    // Returns the shared headerParams map as is, so any headers RestService holds,
                    // such as authorization, reach this request.
                    return headerParams;
                }

            };
        } catch (URISyntaxException e) {
            // A URL that java.net.URL accepts but that fails URI conversion also makes the method
            // return false without queuing anything.
            e.printStackTrace();
            return false;
        }

        // true only means the request was queued; success or failure arrives later through
        // listener.
        requestQueue.add(request_obj);
        result = true;
        return result;
    }

    /**
     * Gets an array of {@link MiniCard} for the cards of the map and hands it
     * together with the array of {@link MicroCardData} to the listener.
     * <p>
     * The API accepts at most 100 cards per request, so this method calls
     * itself until every card in the map has been requested.
     *
     * @param microCardsData    The array of microcards data passed back with the result.
     * @param miniCards         Minicards received by the previous calls, or {@code null}.
     * @param map               Map filled with all the cards to request.
     * @param start             Index of the first card of this request.
     * @param level             Indicates who is expecting the info.
     * @param listener          Listener passed back together with the result.
     * @param miniCardListener  {@link MiniCardListener} that receives the result or the error.
     * @return {@code false} if the request could not be built; {@code true} otherwise.
     * */
    public boolean getCardListFromMicroCardData(final MicroCardData[] microCardsData, final MiniCard[] miniCards,
               final HashMap<String, Integer> map, final int start, final Utils.BuffersLevel level,
               final Listener listener, final MiniCardListener miniCardListener) {
        // Starts with retried false, giving each first attempt at a block one token refresh on a
        // 401.
        return getCardListFromMicroCardData(microCardsData, miniCards, map, start, level, listener, miniCardListener, false);
    }

    /**
     * Works like getCardList, but carries microCardsData untouched through every block and reports
     * through onSceneDataReceived and onSceneDataError instead.
     */
    private boolean getCardListFromMicroCardData(final MicroCardData[] microCardsData, final MiniCard[] miniCards,
               final HashMap<String, Integer> map, final int start, final Utils.BuffersLevel level,
               final Listener listener, final MiniCardListener miniCardListener, final boolean retried) {

        RequestQueue requestQueue = VolleyProvider.getRequestQueue();
        boolean result = false;

        // Flattens "[a, b]" into "a,b", so keys must not contain spaces, commas or square
        // brackets.
        String request = map.keySet().toString()
                .replaceAll("\\[", "")
                .replaceAll(" ", "")
                .replaceAll("]", "");
        // Later blocks rebuild this array and index into it again, so the map and its key order
        // must stay the same until the last block is answered.
        String ar[] = request.split(",");

        // Index of the first card of the next block. Once it reaches map.size()
        // every card has been requested and the result can be returned.
        int firstNextRequest;

        String url;
        URL cardsUrl = null;
        StringBuilder params = new StringBuilder();

        // Keys left over for the final block, e.g. 30 when the map holds 130.
        int holder = map.size() % 100;

        // At most 100 cards per request: the last block only takes
        // the remainder of dividing map.size() by 100.
        int end;
        // For 130 keys, start 0 gives end 100 and start 100 gives 100 + 30 = 130.
        if (start + 100 > map.size()) {
            end = start + holder;
        } else {
            end = start + 100;
        }

        int i;
        // Adds each ID but the last of the block, each followed by a comma, leaving i at end - 1.
        for (i = start; i < end - 1; i++) {
            params.append(ar[i]);
            params.append(",");
        }

        // The last ID goes in without a comma, and firstNextRequest becomes end; for 130 keys that
        // gives 100 and then 130.
        params.append(ar[i]);
        firstNextRequest = i + 1;
        // The URL matches the one getCardList builds for the same block.
        url = baseUrl + getCardsListUrl + params.toString() + "?add_user_data=true&add_products=false";

        // Here the URL is logged before it is validated, so a malformed one still shows up in the
        // Crashlytics log.
        Crashlytics.log(Log.ERROR,"RestManager URL: ", url);

        // A malformed URL returns false before anything is queued.
        try {
            cardsUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }

        JsonRequest<MiniCard[]> request_obj;
        try {
            // GET with no body; the URI conversion may throw and is handled after the anonymous
            // request class.
            request_obj = new JsonRequest<MiniCard[]>(Request.Method.GET, cardsUrl.toURI().toString(), null,
                    new Response.Listener<MiniCard[]>() {
                        @Override
                        public void onResponse(MiniCard[] response) {

                            // The first block uses the response directly; later blocks produce a
                            // new array with the earlier cards in front, e.g. 100 + 30 gives 130.
                            MiniCard[] cardsResponse = miniCards == null ? response :
                                    new MiniCard[miniCards.length + response.length];

                            if (miniCards != null) {
                                System.arraycopy(miniCards, 0, cardsResponse, 0, miniCards.length);
                                System.arraycopy(response, 0, cardsResponse, miniCards.length, response.length);
                            }

                            // The scene data goes out only after the block that reaches
                            // map.size(); earlier blocks chain the next one with the merged cards.
                            if (firstNextRequest == map.size()) {
                                miniCardListener.onSceneDataReceived(microCardsData, cardsResponse, map, level, listener);
                            } else if (firstNextRequest <= map.size()) {
                                // Uses the public overload, so retried returns to false for the
                                // next block.
                                getCardListFromMicroCardData(microCardsData, cardsResponse, map, firstNextRequest, level, listener, miniCardListener);
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // No HTTP reply, for example a timeout, gives onSceneDataError with a
                            // null error.
                            if (error == null || error.networkResponse == null) {
                                miniCardListener.onSceneDataError(null, level, listener);
                            } else if (!retried && HttpURLConnection.HTTP_UNAUTHORIZED == error.networkResponse.statusCode) {

                                // Only onError and onGetDiveToken are filled in; an outcome that
                                // Auth reports through any other callback leaves miniCardListener
                                // without a reply.
                                AuthListener authListener = new AuthListener() {

                                    @Override
                                    public void onResponse(String refresh, String warning, String diveId) {

                                    }

                                    @Override
                                    public void onResponseError(RestError error, Auth.gran_type tpe) {

                                    }

                                    @Override
                                    public void onResponseFacebook(String refresh, String warning, String diveId) {

                                    }

                                    @Override
                                    public void onResponseFacebookError(RestError error, Auth.gran_type type) {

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
                                    public void onRegDeviceResponse(String tokenId) {

                                    }

                                    @Override
                                    public void onRegDeviceError(RestError error) {

                                    }

                                    @Override
                                    public void onError(RestError error) {
                                        // A failed token refresh ends in a CloseSession event on
                                        // the bus instead of a call to miniCardListener.
                                        CloseSession closeSessionBus = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                        EventBus bus = RestEventBusManager.getInstance();
                                        bus.post(closeSessionBus);
                                    }

                                    // Repeats the same block with the cards gathered so far and
                                    // the same start; retried true makes a second 401 go to
                                    // onSceneDataError.
                                    @Override
                                    public void onGetDiveToken(AuthData auth_data) {

                                        // Call again
                                        getCardListFromMicroCardData(microCardsData, miniCards, map, start, level, listener, miniCardListener, true);
                                    }
                                };

                                // Requests a new token from the stored refresh token; authListener
                                // decides what happens next.
                                Auth auth = new Auth(context);
                                String refresh = Utils.getStoredRefreshToken(context);
                                auth.getDiveToken(null,null,null, refresh, null, true, 0, 3, authListener);

                            } else {
                                // Non-401 errors, and a 401 after one retry, carry only the HTTP
                                // status; the body is not parsed.
                                RestError restError = new RestError();
                                restError.setHttpCode(error.networkResponse.statusCode);
                                miniCardListener.onSceneDataError(restError, level, listener);
                            }
                        }
                    }) {

                // Unlike getCardList, a failed parse here gives an empty array rather than a
                // placeholder, so a failed block adds no cards and the chain still goes on.
                @Override
                protected Response<MiniCard[]> parseNetworkResponse(NetworkResponse response) {

                    String jsonString = null;
                    try {
                        jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Same mapper settings as the other parsers here: unknown properties are
                    // ignored and fields are bound directly.
                    ObjectMapper mapper = new ObjectMapper();
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

                    Response successResponse;
                    try {
                        // A null jsonString from an unsupported charset is handed to readValue
                        // here, and only IOException is caught around it.
                        MiniCard[] elemState = mapper.readValue(jsonString,
                                MiniCard[].class);

                        // Sets the HTTP code of the reply on each card
                        if (elemState == null) {
                            // A body Jackson reads as null, such as an empty one, gives an empty
                            // array, which adds nothing when merged.
                            elemState = new MiniCard[0];
                        } else {
                            // Stamps the reply's HTTP status on every card of this block.
                            for (int i = 0; i < elemState.length; i++) {
                                elemState[i].setHttpCode(response.statusCode);
                            }
                        }
                        successResponse =  Response.success(elemState,
                                HttpHeaderParser.parseCacheHeaders(response));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Unreadable JSON is still reported as a success with an empty array, so
                        // the error listener is not reached for bad content.
                        successResponse = Response.success(new MiniCard[0],
                                HttpHeaderParser.parseCacheHeaders(response));
                    }

                    return successResponse;
                }

                /**
                 * Request headers.
                 */
                @Override
                public HashMap<String, String> getHeaders() {
                    // Sends the shared headerParams map of RestService.
                    return headerParams;
                }

            };
        } catch (URISyntaxException e) {
            // URI conversion failure returns false with nothing queued.
            e.printStackTrace();
            return false;
        }

        // Returning true only confirms the request was queued.
        requestQueue.add(request_obj);
        result = true;
        return result;
    }

    /**
     * Get a single card.
     *
     * @param cardID      Card ID to query.
     * @param listener    {@link CardCallback#onCardDataReceived(es.sytenex.emdt.dive.backend.carddetail.CardDetail)}.
     * @param getRelations Boolean to indicate if all the relations should be taken or only the offmovie ones.
     * @return always {@code true}; the result is delivered to the listener.
     */
    public boolean getCard(final String cardID,
                                       final CardCallback listener, final boolean getRelations) {
        // Starts with retried false so that one 401 leads to a single token refresh and repeat.
        return getCard(cardID, listener, getRelations, false);
    }

    /**
     * Builds the card URL, queues one request and returns; the CardDetail or RestError reaches
     * listener from Volley.
     */
    private boolean getCard(final String cardID,
                                       final CardCallback listener, final boolean getRelations, final boolean retried) {

        RequestQueue requestQueue = VolleyProvider.getRequestQueue();
        boolean result = false;

        // cardID is concatenated into the text before parsing, so it is not percent-encoded; e.g.
        // "42" gives baseUrl + "v1/cards/42".
        Uri.Builder builder = Uri.parse(baseUrl + getCardUrl + cardID).buildUpon();

        // getRelations true asks for every relation, false only for the ones tagged "offmovie".
        if (getRelations) {
            builder.appendQueryParameter(PARAM_RELATIONS, "all");
        } else {
            builder.appendQueryParameter(PARAM_RELATIONS, "offmovie");
        }
        // Products are never requested for a single card.
        builder.appendQueryParameter("add_products", "false");

        // The image_size value comes from Utils.getImageSize applied to the screen density in dpi,
        // so it can differ between devices.
        String imageSize = Utils.getImageSize(context.getResources().getDisplayMetrics().densityDpi);
        builder.appendQueryParameter("image_size", imageSize);

        Uri uri = builder.build();

        // Writes the final URL, query included, to the Crashlytics log.
        Crashlytics.log(Log.ERROR,"RestManager URL: ", uri.toString());


        // Queued straight away without a URL check; the method cannot report a build failure, so
        // it always returns true.
        requestQueue.add(new JsonRequest<CardDetail>(Request.Method.GET,
                uri.toString(), null,
                new Response.Listener<CardDetail>() {
                    @Override
                    public void onResponse(CardDetail str) {

                        // str is never null here, because the parser below always builds a
                        // CardDetail, possibly an empty one holding only the status code.
                        listener.onCardDataReceived(str);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // No HTTP reply at all, as on a timeout, is reported as
                        // onCardDataError(null).
                        if (error == null || error.networkResponse == null) {
                            listener.onCardDataError(null);
                        } else if (!retried && HttpURLConnection.HTTP_UNAUTHORIZED == error.networkResponse.statusCode) {

                            // Only onError and onGetDiveToken have bodies; results that come
                            // through the other callbacks leave listener without an answer.
                            AuthListener authListener = new AuthListener() {

                                @Override
                                public void onResponse(String refresh, String warning, String diveId) {

                                }

                                @Override
                                public void onResponseError(RestError error, Auth.gran_type tpe) {

                                }

                                @Override
                                public void onResponseFacebook(String refresh, String warning, String diveId) {

                                }

                                @Override
                                public void onResponseFacebookError(RestError error, Auth.gran_type type) {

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
                                public void onRegDeviceResponse(String tokenId) {

                                }

                                @Override
                                public void onRegDeviceError(RestError error) {

                                }

                                @Override
                                public void onError(RestError error) {
                                    // A failed refresh posts CloseSession on the event bus and
                                    // does not call listener.
                                    CloseSession closeSessionBus = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                    EventBus bus = RestEventBusManager.getInstance();
                                    bus.post(closeSessionBus);
                                }

                                // Repeats the same request with retried true, so a 401 on the
                                // repeat goes to onCardDataError.
                                @Override
                                public void onGetDiveToken(AuthData auth_data) {

                                    // Call again
                                    getCard(cardID, listener, getRelations, true);
                                }
                            };

                            // The stored refresh token is read anew for each 401.
                            Auth auth = new Auth(context);
                            String refresh = Utils.getStoredRefreshToken(context);
                            auth.getDiveToken(null,null,null, refresh, null, true, 0, 3, authListener);

                        } else {
                            // For other errors, a JSON error body is read into a RestError if it
                            // can be parsed, otherwise an empty RestError is used; in both cases
                            // the HTTP code is then set.
                            RestError restError;

                            // Without a body there is nothing to parse, so an empty RestError just
                            // carries the status.
                            if (error.networkResponse.data != null) {
                                ObjectMapper mapper = new ObjectMapper();
                                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                                mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
                                try {
                                    // The body is decoded with the platform default charset, not
                                    // with the reply's Content-Type.
                                    String jsonString = new String(error.networkResponse.data);
                                    restError = mapper.readValue(jsonString, RestError.class);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    restError = null;
                                }
                                // Jackson may return null, e.g. for an empty body, so this makes
                                // sure restError can take the status code.
                                if (restError == null)
                                    restError = new RestError();
                            } else
                                restError = new RestError();

                            // Every RestError sent from here carries the HTTP status, whatever the
                            // body held.
                            restError.setHttpCode(error.networkResponse.statusCode);

                            listener.onCardDataError(restError);
                        }
                    }
                }) {

            // Always returns a success holding a non-null CardDetail, so bad JSON reaches
            // onResponse and never the error listener.
            @Override
            protected Response<CardDetail> parseNetworkResponse(NetworkResponse response) {
                String jsonString = null;
                try {
                    jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Ignores unknown properties and binds fields directly, private ones included.
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

                // Sets the HTTP code of the reply on the card
                CardDetail elemState;
                // An unsupported charset leaves jsonString null; that case reaches readValue, and
                // only IOException is caught here.
                try {
                    elemState = mapper
                            .readValue(jsonString, CardDetail.class);
                } catch (IOException e) {
                    e.printStackTrace();
                    elemState = null;
                }
                // A body that fails to parse or reads as null becomes an empty CardDetail, so the
                // caller can tell it apart only by its contents and status code.
                if (elemState == null)
                    elemState = new CardDetail();
                // The status code is set on every result, parsed or empty.
                elemState.setHttpCode(response.statusCode);

                return Response.success(elemState,
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            // Returns the error unchanged, so onErrorResponse sees the original networkResponse
            // with its status and body.
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return volleyError;
            }

            /**
             * Request headers.
             */
            @Override
            public HashMap<String, String> getHeaders() {
                // Sends the shared headerParams map of RestService.
                return headerParams;
            }

        });

        // Always true, because nothing before queuing can fail in a way this method reports.
        result = true;
        return result;
    }

    /**
     * Gets one or more miniCards identified by an array of IDs.
     *
     * @param cardIDs     IDs of the card to query.
     * @param addProducts Not used; products are never requested.
     * @param listener    {@link MiniCardCallback#onMiniCardsReceived(MiniCard[])}.
     * @param containers  IDs of the containers to request. If this parameter is
     *                    {@code null} or empty, containers are not requested.
     * @return always {@code true}; the result is delivered to the listener.
     */
    public boolean getMiniCard(final ArrayList<String> cardIDs, final String addProducts,
                               final ArrayList<String> containers, final MiniCardCallback listener) {
        // Starts with retried false for one 401 refresh and repeat.
        return getMiniCard(cardIDs, addProducts, containers, listener, false);
    }

    /**
     * addProducts is not read here; products are always requested as false.
     */
    private boolean getMiniCard(final ArrayList<String> cardIDs, final String addProducts,
                               final ArrayList<String> containers, final MiniCardCallback listener, final boolean retried) {

        RequestQueue requestQueue = VolleyProvider.getRequestQueue();
        boolean result = false;

        // TextUtils.join gives "a,b,c"; the IDs are put into the text before parsing and are not
        // percent-encoded, while query values added later are encoded by appendQueryParameter.
        Uri.Builder builder = Uri.parse(baseUrl + getCardsListUrl + TextUtils.join(",", cardIDs)).buildUpon();

        // The image size depends on screen density, as in getCard.
        String imageSize = Utils.getImageSize(context.getResources().getDisplayMetrics().densityDpi);
        builder.appendQueryParameter("image_size", imageSize);
        builder.appendQueryParameter("add_products", "false");

        // An empty or null containers list leaves out the parameter; otherwise the IDs are joined
        // with commas and encoded by appendQueryParameter.
        if (containers != null && containers.size() > 0) {
            builder.appendQueryParameter("containers", TextUtils.join(",", containers));
        }
        // String.valueOf(true) gives "true", so user data is always requested.
        builder.appendQueryParameter("add_user_data", String.valueOf(true));

        Uri uri = builder.build();

        Crashlytics.log(Log.ERROR,"RestManager URL: ", uri.toString());

        // Queued without a URL check; the method always returns true.
        requestQueue.add(new JsonRequest<MiniCard[]>(Request.Method.GET,
                uri.toString(), null,
                new Response.Listener<MiniCard[]>() {
                    @Override
                    public void onResponse(MiniCard[] str) {

                        // str is never null: failed or empty parses become an empty array in the
                        // parser below.
                        listener.onMiniCardsReceived(str);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A missing HTTP reply gives onMiniCardError(null).
                        if (error == null || error.networkResponse == null) {
                            listener.onMiniCardError(null);
                        } else if (!retried && HttpURLConnection.HTTP_UNAUTHORIZED == error.networkResponse.statusCode) {

                            // Only onError and onGetDiveToken act; the empty callbacks leave
                            // listener unanswered.
                            AuthListener authListener = new AuthListener() {

                                @Override
                                public void onResponse(String refresh, String warning, String diveId) {

                                }

                                @Override
                                public void onResponseError(RestError error, Auth.gran_type tpe) {

                                }

                                @Override
                                public void onResponseFacebook(String refresh, String warning, String diveId) {

                                }

                                @Override
                                public void onResponseFacebookError(RestError error, Auth.gran_type type) {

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
                                public void onRegDeviceResponse(String tokenId) {

                                }

                                @Override
                                public void onRegDeviceError(RestError error) {

                                }

                                @Override
                                public void onError(RestError error) {
                                    // A failed refresh posts CloseSession instead of reaching
                                    // listener.
                                    CloseSession closeSessionBus = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                    EventBus bus = RestEventBusManager.getInstance();
                                    bus.post(closeSessionBus);
                                }

                                // The repeat passes the text "false" as addProducts, which makes
                                // no difference because the parameter is not read, and sets
                                // retried to true.
                                @Override
                                public void onGetDiveToken(AuthData auth_data) {

                                    // Call again
                                    getMiniCard(cardIDs, "false", containers, listener, true);
                                }
                            };

                            // Requests a new token from the stored refresh token.
                            Auth auth = new Auth(context);
                            String refresh = Utils.getStoredRefreshToken(context);
                            auth.getDiveToken(null,null,null, refresh, null, true, 0, 3, authListener);

                        } else {
                            // Reads a RestError from the error body if it can be parsed, falls
                            // back to an empty one, and always sets the HTTP code.
                            RestError restError;

                            if (error.networkResponse.data != null) {
                                ObjectMapper mapper = new ObjectMapper();
                                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                                mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
                                try {
                                    // Decodes with the platform default charset.
                                    String jsonString = new String(error.networkResponse.data);
                                    restError = mapper.readValue(jsonString, RestError.class);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    restError = null;
                                }
                                // Ensures a non-null RestError before the status code is set.
                                if (restError == null)
                                    restError = new RestError();
                            } else
                                restError = new RestError();

                            // The listener always receives the HTTP status on the error object.
                            restError.setHttpCode(error.networkResponse.statusCode);

                            listener.onMiniCardError(restError);
                        }
                    }
                }) {

            // Returns a success in every path, so unreadable JSON reaches onMiniCardsReceived as
            // an empty array rather than as an error.
            @Override
            protected Response<MiniCard[]> parseNetworkResponse(NetworkResponse response) {
                String jsonString = null;
                try {
                    jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Ignores unknown fields and binds fields directly.
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

                // Sets the HTTP code of the reply on each card
                MiniCard[] elemState;
                Response successResponse = null;
                // Only IOException is caught around this read.
                try {
                    elemState = mapper
                            .readValue(jsonString, MiniCard[].class);

                    // A null result, such as from an empty body, becomes an empty array.
                    if (elemState == null) {
                        elemState = new MiniCard[0];
                    } else {
                        // Stamps the reply's status code on each card.
                        for (int i = 0; i < elemState.length; i++) {
                            elemState[i].setHttpCode(response.statusCode);
                        }
                    }
                    successResponse = Response.success(elemState,
                        HttpHeaderParser.parseCacheHeaders(response));
                } catch (IOException e) {
                    e.printStackTrace();
                    // Bad JSON still counts as a success with zero cards.
                    successResponse = Response.success(new MiniCard[0],
                            HttpHeaderParser.parseCacheHeaders(response));
                }

                return successResponse;
            }

            // Passes the error through unchanged so its networkResponse can be inspected.
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return volleyError;
            }

            /**
             * Request headers.
             */
            @Override
            public HashMap<String, String> getHeaders() {
                // Sends the shared headerParams map of RestService.
                return headerParams;
            }

        });

        // Always true; the outcome reaches listener later.
        result = true;
        return result;
    }

    /**
     * Get relations summary of a specific card.
     *
     * @param cardID   Card ID to query.
     * @param listener {@link CardCallback#onCardRelationsSummaryReceived(es.sytenex.emdt.dive.backend.carddetail.relations.Relation[])}.
     * @return always {@code true}; the result is delivered to the listener.
     */
    public boolean getCardRelationsSummary(final String cardID, final CardCallback listener) {
        // Starts with retried false so a 401 is refreshed and repeated once.
        return getCardRelationsSummary(cardID, listener, false);
    }

    /**
     * Queues a GET for the card's relations summary and returns; the Relation array or an error
     * reaches listener later.
     */
    private boolean getCardRelationsSummary(final String cardID, final CardCallback listener, final boolean retried) {

        RequestQueue requestQueue = VolleyProvider.getRequestQueue();
        boolean result = false;

        // Builds baseUrl + "v1/cards/" + cardID + "/relations/" + "summary"; cardID is not
        // percent-encoded.
        Uri.Builder builder = Uri.parse(baseUrl + getCardUrl + cardID + getRelationsUrl + PARAM_SUMMARY).buildUpon();
        String imageSize = Utils.getImageSize(context.getResources().getDisplayMetrics().densityDpi);
        // Only image_size is added to the query; the relations calls add no product or user-data
        // flags.
        builder.appendQueryParameter("image_size", imageSize);
        Uri uri = builder.build();

        // Logs the final URL to Crashlytics.
        Crashlytics.log(Log.ERROR,"RestManager URL: ", uri.toString());


        // Queued without validation, so the method always returns true.
        requestQueue.add(new JsonRequest<Relation[]>(Request.Method.GET,
                uri.toString(), null,
                new Response.Listener<Relation[]>() {
                    @Override
                    public void onResponse(Relation[] str) {

                        // str may be null when the body could not be parsed, because the parser
                        // below passes null through as a success.
                        listener.onCardRelationsSummaryReceived(str);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // With no HTTP reply the error callback receives null.
                        if (error == null || error.networkResponse == null) {
                            listener.onCardRelationError(null);
                        } else if (!retried && HttpURLConnection.HTTP_UNAUTHORIZED == error.networkResponse.statusCode) {

                            // Only onError and onGetDiveToken act; the other callbacks leave
                            // listener without an answer.
                            AuthListener authListener = new AuthListener() {

                                @Override
                                public void onResponse(String refresh, String warning, String diveId) {

                                }

                                @Override
                                public void onResponseError(RestError error, Auth.gran_type tpe) {

                                }

                                @Override
                                public void onResponseFacebook(String refresh, String warning, String diveId) {

                                }

                                @Override
                                public void onResponseFacebookError(RestError error, Auth.gran_type type) {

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
                                public void onRegDeviceResponse(String tokenId) {

                                }

                                @Override
                                public void onRegDeviceError(RestError error) {

                                }

                                @Override
                                public void onError(RestError error) {
                                    // A failed token refresh ends the session through the event
                                    // bus instead of calling listener.
                                    CloseSession closeSessionBus = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                    EventBus bus = RestEventBusManager.getInstance();
                                    bus.post(closeSessionBus);
                                }

                                // Repeats the summary request with retried true so a second 401 is
                                // reported as an error.
                                @Override
                                public void onGetDiveToken(AuthData auth_data) {

                                    // Call again
                                    getCardRelationsSummary(cardID, listener, true);
                                }
                            };

                            // Requests a new token with the stored refresh token.
                            Auth auth = new Auth(context);
                            String refresh = Utils.getStoredRefreshToken(context);
                            auth.getDiveToken(null,null,null, refresh, null, true, 0, 3, authListener);

                        } else {
                            // Builds a RestError from the body if it parses, otherwise an empty
                            // one, then sets the status code.
                            RestError restError;

                            if (error.networkResponse.data != null) {
                                ObjectMapper mapper = new ObjectMapper();
                                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                                mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
                                try {
                                    // Decodes with the platform default charset.
                                    String jsonString = new String(error.networkResponse.data);
                                    restError = mapper.readValue(jsonString, RestError.class);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    restError = null;
                                }
                                // Guarantees a non-null RestError before the status is set.
                                if (restError == null)
                                    restError = new RestError();
                            } else
                                restError = new RestError();

                            // Attaches the HTTP status to the error passed to onCardRelationError.
                            restError.setHttpCode(error.networkResponse.statusCode);

                            listener.onCardRelationError(restError);
                        }
                    }
                }) {

            // Unlike the card parsers, this one does not stamp a status code and has no empty
            // fallback.
            @Override
            protected Response<Relation[]> parseNetworkResponse(NetworkResponse response) {
                String jsonString = null;
                try {
                    jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Ignores unknown properties and reads fields directly.
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

                // Stays null when the read throws IOException, and may also be null for an empty
                // body.
                Relation[] elemState;
                try {
                    elemState = mapper
                            .readValue(jsonString, Relation[].class);
                } catch (IOException e) {
                    e.printStackTrace();
                    elemState = null;
                }

                // Wraps whatever was parsed, null included, as a success, so bad JSON arrives at
                // onCardRelationsSummaryReceived and never at the error callback.
                return Response.success(elemState,
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            // Passes the error on unchanged so its status and body stay available to
            // onErrorResponse.
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return volleyError;
            }

            /**
             * Request headers.
             */
            @Override
            public HashMap<String, String> getHeaders() {
                // Sends the shared headerParams map of RestService.
                return headerParams;
            }

        });

        // Always true; results come through listener.
        result = true;
        return result;
    }

    /**
     * Get relations module info of a specific card.
     *
     * @param cardID   Card ID to query.
     * @param module   Module name.
     * @param listener {@link CardCallback#onCardRelationsModuleReceived(es.sytenex.emdt.dive.backend.carddetail.relations.Relation)}.
     * @return always {@code true}; the result is delivered to the listener.
     */
    public boolean getCardRelationsModule(final String cardID, final String module,
                                          final CardCallback listener) {
        // Starts with retried false for one refresh and repeat on a 401.
        return getCardRelationsModule(cardID, module, listener, false);
    }

    /**
     * Same flow as getCardRelationsSummary, but for one named module and a single Relation result.
     */
    private boolean getCardRelationsModule(final String cardID, final String module,
                                          final CardCallback listener, final boolean retried) {

        RequestQueue requestQueue = VolleyProvider.getRequestQueue();
        boolean result = false;

        // module is put into the path after "/relations/" as is, e.g. "v1/cards/42/relations/" +
        // module; neither it nor cardID is percent-encoded.
        Uri.Builder builder = Uri.parse(baseUrl + getCardUrl + cardID + getRelationsUrl + module).buildUpon();
        String imageSize = Utils.getImageSize(context.getResources().getDisplayMetrics().densityDpi);
        // image_size is the only query parameter, taken from screen density.
        builder.appendQueryParameter("image_size", imageSize);
        Uri uri = builder.build();

        // Logs the final URL to Crashlytics.
        Crashlytics.log(Log.ERROR,"RestManager URL: ", uri.toString());


        // Queued without validation, so the return value is always true.
        requestQueue.add(new JsonRequest<Relation>(Request.Method.GET,
                uri.toString(), null,
                new Response.Listener<Relation>() {
                    @Override
                    public void onResponse(Relation str) {

                        // str may be null, because a failed parse is passed through as a
                        // successful null.
                        listener.onCardRelationsModuleReceived(str);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // With no HTTP reply, onCardRelationError receives null.
                        if (error == null || error.networkResponse == null) {
                            listener.onCardRelationError(null);
                        } else if (!retried && HttpURLConnection.HTTP_UNAUTHORIZED == error.networkResponse.statusCode) {

                            // Only onError and onGetDiveToken do anything; results reported
                            // through the other callbacks leave listener unanswered.
                            AuthListener authListener = new AuthListener() {

                                @Override
                                public void onResponse(String refresh, String warning, String diveId) {

                                }

                                @Override
                                public void onResponseError(RestError error, Auth.gran_type tpe) {

                                }

                                @Override
                                public void onResponseFacebook(String refresh, String warning, String diveId) {

                                }

                                @Override
                                public void onResponseFacebookError(RestError error, Auth.gran_type type) {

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
                                public void onRegDeviceResponse(String tokenId) {

                                }

                                @Override
                                public void onRegDeviceError(RestError error) {

                                }

                                @Override
                                public void onError(RestError error) {
                                    // A failed refresh posts CloseSession rather than reporting to
                                    // listener.
                                    CloseSession closeSessionBus = new CloseSession(RestEventBusIds.CLOSE_SESSION.getName());
                                    EventBus bus = RestEventBusManager.getInstance();
                                    bus.post(closeSessionBus);
                                }

                                // Repeats the module request once with retried true.
                                @Override
                                public void onGetDiveToken(AuthData auth_data) {

                                    // Call again
                                    getCardRelationsModule(cardID, module, listener, true);
                                }
                            };

                            // Asks Auth for a new token from the stored refresh token.
                            Auth auth = new Auth(context);
                            String refresh = Utils.getStoredRefreshToken(context);
                            auth.getDiveToken(null,null,null, refresh, null, true, 0, 3, authListener);

                        } else {
                            // A parseable error body becomes the RestError, with an empty one as
                            // fallback; either way the status is added.
                            RestError restError;

                            if (error.networkResponse.data != null) {
                                ObjectMapper mapper = new ObjectMapper();
                                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                                mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
                                try {
                                    // Decodes with the platform default charset.
                                    String jsonString = new String(error.networkResponse.data);
                                    restError = mapper.readValue(jsonString, RestError.class);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    restError = null;
                                }
                                // Makes sure restError is not null before the status is set on it.
                                if (restError == null)
                                    restError = new RestError();
                            } else
                                restError = new RestError();

                            // The HTTP status is always on the error handed to listener.
                            restError.setHttpCode(error.networkResponse.statusCode);

                            listener.onCardRelationError(restError);
                        }
                    }
                }) {

            // No status code is stamped and there is no empty fallback, so a failed read yields
            // null.
            @Override
            protected Response<Relation> parseNetworkResponse(NetworkResponse response) {
                String jsonString = null;
                try {
                    jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Ignores unknown properties and binds fields directly.
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

                // Set to null when Jackson throws IOException.
                Relation elemState;
                try {
                    elemState = mapper
                            .readValue(jsonString, Relation.class);
                } catch (IOException e) {
                    e.printStackTrace();
                    elemState = null;
                }

                // A null result is still reported as a success, so listener sees null instead of
                // an error.
                return Response.success(elemState,
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            // Passes the error on unchanged to keep its networkResponse.
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return volleyError;
            }

            /**
             * Request headers.
             */
            @Override
            public HashMap<String, String> getHeaders() {
                // Sends the shared headerParams map of RestService.
                return headerParams;
            }

        });

        // Always true; the result reaches listener later.
        result = true;
        return result;
    }

}
