/*
 * Holds the header names, parameter names, base URL and request-header maps that the REST service
 * subclasses share. The constructor builds Basic credentials for mobile and tablet and reads the
 * stored token. It then fills one header map per kind of request: the general map carries the
 * token, while the register and reset-password maps carry no Authorization header. headerParams,
 * baseUrl and userAgent are static, so every instance sees the values written last. Each new
 * instance, of any subclass, replaces the general header map that all instances return. Language
 * is fixed to es-ES and the content type to JSON.
 */
package es.sytenex.emdt.dive.restmanager.restmanager;

import android.content.Context;

import es.sytenex.emdt.dive.restmanager.Utils;

import java.util.HashMap;

/**
 * Base class for all the RestService classes.
 *
 *
 */
public class RestService {

    ///////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////


    protected static final String DIVE_TOKEN = "Authorization";
    /**
     * Keys of the header maps built by the constructor; DIVE_TOKEN names the Authorization header,
     * which carries either the stored token or a Basic credential.
     */
    protected static final String ACCEPT_LANGUAGE = "Accept-Language";
    protected static final String CONTENT_TYPE = "Content-Type";
    protected static final String USER_AGENT = "User-Agent";
    /**
     * Each secret key is joined to a per-device client name in the constructor to form the Basic
     * credential placed in tokenHeaderParamsMobile or tokenHeaderParamsTablet.
     */
    private static final String AUTH_MOBILE_SECRET_KEY = "YOUR_MOBILE_SECRET_KEY";
    private static final String AUTH_TABLET_SECRET_KEY = "YOUR_TABLET_SECRET_KEY";
    /**
     * Query and body parameter names. Search uses the query, type, genres, is_synchronizable,
     * paginate_key, size and image_size names; constants ending in _VALUE are values sent with a
     * parameter rather than names.
     */
    public static final String DEVICE_ID = "device_id";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_NEW_PASSWORD = "new_password";
    public static final String PARAM_OLD_PASSWORD = "old_password";
    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_USER_EMAIL= "user_email";
    public static final String PARAM_DEVICE= "device";
    public static final String PARAM_EMDT_VALUE = "emdt";
    public static final String PARAM_DEVICE_MOBILE_VALUE = "mobile";
    public static final String PARAM_DEVICE_TABLET_VALUE = "tablet";
    public static final String PARAM_USERNAME= "username";
    public static final String PARAM_REFRESH_TOKEN = "refresh_token";
    public static final String PARAM_VERSION = "version";
    public static final String PARAM_PLATFORM = "platform";
    public static final String PARAM_DIVE = "dive";
    public static final String PARAM_APP_VERSION = "app_version";
    public static final String PARAM_ENVIRONMENT = "environment";
    public static final String PARAM_DIVE_BRAND = "dive_brand";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_GENRES = "genres";
    public static final String PARAM_IS_SYNCHRONIZABLE = "is_synchronizable";
    public static final String PARAM_IMAGE_SIZE = "image_size";
    public static final String PARAM_QUERY = "query";
    public static final String PARAM_PAGINATE_KEY = "paginate_key";
    public static final String PARAM_SIZE = "size";
    /**
     * Upper-case values, unlike the lower-case parameter names around them.
     */
    public static final String PARAM_FEEDBACK_ERROR = "ERROR";
    public static final String PARAM_FEEDBACK_COPYRIGHT = "COPYRIGHT";
    public static final String PARAM_FEEDBACK_FEEDBACK = "FEEDBACK";
    public static final String PARAM_FEEDBACK_HELP = "HELP";
    public static final String PARAM_FEEDBACK_PRODUCT = "PRODUCT";
    public static final String PARAM_FEEDBACK_SUGGESTION = "SUGGESTION";
    public static final String PARAM_FEEDBACK_SCENE = "SCENE";
    public static final String PARAM_FEEDBACK_GREETING = "GREETING";
    public static final String PARAM_FEEDBACK_DELETE = "DELETE";
    public static final String PARAM_TEXT = "text";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_START_ALARM = "alarm_date";
    public static final String PARAM_MINUTES_BEFORE = "minutes_before";
    public static final String PARAM_URLS = "urls";
    public static final String PARAM_TIMESTAMP = "timestamp";
    public static final String PARAM_CARD_ID = "card_id";
    public static final String PARAM_SUBTYPE= "subtype";
    public static final String PARAM_SYNC_SRC = "sync_src";
    public static final String PARAM_TYPE_VALUE = "android";
    public static final String PARAM_SYNC_SRC_TV = "tv";
    public static final String PARAM_SYNC_SRC_AUDIO = "audio";
    public static final String PARAM_CARDTYPE = "card_type";
    public static final String PARAM_TV_EVENT_ID = "tv_event_id";
    public static final String PARAM_LOCAL_TIME = "local_time";
    public static final String PARAM_SYNCRHRONIZABLE_CARD_ID = "synchronizable_card_id";
    public static final String PARAM_TV_REGION = "tv_region";
    public static final String PARAM_TV_CAHNNEL_IS_ACTIVE= "is_active";
    public static final String PARAM_TV_CHANNEL_ID= "id";


    public static final String PARAM_ADD_CONTAINERS = "containers";
    public static final String PARAM_ADD_PRODUCTS = "add_products";
    public static final String PARAM_ADD_USER_DATA = "add_user_data";


    /**
     * Search and Sync append relative paths such as v1/search straight onto this value with no
     * separator, so it must be set before the first request and must end with a slash.
     */
    public static String baseUrl;
    /**
     * Read by each constructor and suffixed with the language there, so a later change reaches
     * only services built afterwards.
     */
    public static String userAgent;



    /**
     * Written again by every constructor call, always with the same computed values.
     */
    private static String BASIC_AUTH_MOBILE = "";
    private static String BASIC_AUTH_TABLET = "";
    final String versionApi = "v1";

    /**
     * versionAudio is the last path segment of the Sync audio URL.
     */
    protected final String versionAudio = "v6";
    protected final String versionChunk = "v4";


    ///////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////


    Context context = null;
    /**
     * Read once from storage by the constructor and copied into headerParams.
     */
    private String token;
    String language;
    String encoding;
    String contentType;


    /**
     * Static and replaced by every constructor call, so all instances share the most recently
     * built map. A token stored later reaches requests only after another service is constructed.
     * volatile publishes the new reference across threads, but the map itself is a plain HashMap.
     */
    static volatile HashMap<String, String> headerParams;
    /**
     * The register and reset-password maps repeat the language, content-type and agent headers
     * without Authorization, while each token map holds only its Basic credential.
     */
    HashMap<String, String> registerParams;
    HashMap<String, String> resetPassHeaderParams;
    HashMap<String, String> tokenHeaderParamsMobile;
    HashMap<String, String> tokenHeaderParamsTablet;



    ///////////////////////////////////////////////////////////////////////
    // Constructor method
    ///////////////////////////////////////////////////////////////////////

    public RestService(Context context) {

        // The credential is "Basic " followed by Base64 of client name, colon and secret key;
        // NO_WRAP keeps the result on one line, as a header value must not contain line breaks.
        BASIC_AUTH_MOBILE = "Basic " + android.util.Base64.encodeToString(("emdt_mobile_android:" + AUTH_MOBILE_SECRET_KEY).getBytes(), android.util.Base64.NO_WRAP);
        BASIC_AUTH_TABLET = "Basic " + android.util.Base64.encodeToString(("emdt_tablet_android:" + AUTH_TABLET_SECRET_KEY).getBytes(), android.util.Base64.NO_WRAP);
        this.context = context;
        this.token = Utils.getStoredToken(context);
        this.language = "es-ES";
        this.contentType = "application/json";
        tokenHeaderParamsMobile = new HashMap<String, String>();
        tokenHeaderParamsMobile.put(DIVE_TOKEN,  BASIC_AUTH_MOBILE);
        tokenHeaderParamsTablet = new HashMap<String, String>();
        tokenHeaderParamsTablet.put(DIVE_TOKEN, BASIC_AUTH_TABLET);
        // The static field gets a new map rather than being cleared. getHeaders in Search and Sync
        // read the field when Volley asks for headers, so requests still queued pick up the newest
        // map.
        headerParams = new HashMap<String, String>();
        headerParams.put(DIVE_TOKEN, this.token);
        headerParams.put(ACCEPT_LANGUAGE, this.language);
        headerParams.put(CONTENT_TYPE, this.contentType);
        // The agent and language are joined with no separator; for example, an agent of "Dive/"
        // gives "Dive/es-ES".
        headerParams.put(USER_AGENT, this.userAgent + this.language);

        registerParams = new HashMap<String, String>();
        registerParams.put(ACCEPT_LANGUAGE, this.language);
        registerParams.put(CONTENT_TYPE, this.contentType);
        registerParams.put(USER_AGENT, this.userAgent + this.language);

        resetPassHeaderParams = new HashMap<String, String>();
        resetPassHeaderParams.put(ACCEPT_LANGUAGE, this.language);
        resetPassHeaderParams.put(CONTENT_TYPE, this.contentType);
        resetPassHeaderParams.put(USER_AGENT, this.userAgent + this.language);

    }


    /**
     * Returns the shared static map itself, so a caller's changes affect every request that uses
     * it; it is null until the first service is constructed.
     */
    public static final HashMap<String, String> getHeaderParams() {
        return headerParams;
    }

}
