/*
 * Holds the string constants used as analytics screen and event names, as parameter keys, and as
 * the fixed values some of those keys take. It declares no methods; extending AnalyticsKeys also
 * makes any static members inherited from that class reachable through this name. Only the string
 * values get recorded, so a constant can be renamed freely, but editing a value changes the
 * emitted data.
 */
package es.sytenex.emdt.dive.network.eventsmanager;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;

public class AnalyticsUtils extends AnalyticsKeys {

    public static final String INIT = "init";


    /**
     * Screen names. Several values differ from their constant names: SYNCHRO_NO_WIFI sends
     * "better_use_wifi" and CAROUSEL_EXIT sends "carousel_leave". Match recorded data by value,
     * not by constant name.
     */
    public static final String SPLASH = "splash";
    public static final String HOME = "home";
    public static final String MY_CARDS = "my_cards";
    public static final String SETTINGS = "settings";
    public static final String SYNCHRO_NO_WIFI = "better_use_wifi";
    public static final String LISTENING_AUDIO = "listening_audio";
    public static final String CARD_DETAIL = "card_detail";
    public static final String CAROUSEL_MOVIE_ABOUT = "carousel_movie_about";
    public static final String CAROUSEL_MOVIE_END = "carousel_movie_end";
    public static final String CAROUSEL_TV_SYNCHRONIZING = "carousel_tv_synchronizing";
    public static final String CAROUSEL_EXIT = "carousel_leave";
    public static final String SETTINGS_NOTIFICATIONS = "settings_notifications";
    public static final String SETTINGS_FEEDBACK = "settings_feedback";
    public static final String SETTINGS_ABOUT_DIVE = "settings_about_dive";
    public static final String SETTINGS_HELP = "settings_help";
    public static final String SETTINGS_SEND_FEEDBACK_RECEIVED = "settings_send_feedback_received";


    /**
     * Events raised inside the feedback form, kept apart from the SETTINGS_* screen names above
     * even though both concern feedback.
     */
    public static final String FEEDBACK_MISSING_INFO_WHAT = "feedback_missing_info_what";
    public static final String FEEDBACK_MISSING_INFO_ADD_DETAILS = "feedback_missing_info_add_details";
    public static final String FEEDBACK_MISSING_INFO_ADD_MEDIA = "feedback_missing_info_add_media";
    public static final String FEEDBACK_SENT = "feedback_sent";

    public static final String SETTINGS_EDITED = "settings_edited";


    /**
     * RESPONSE_CODE is a parameter key, and the two constants after it are the only values defined
     * for it here.
     */
    public static final String RESPONSE_CODE = "response_code";
    public static final String RESPONSE_CODE_SUCCESS = "success";
    public static final String RESPONSE_CODE_ERROR = "error";



    /**
     * Same key-and-values pattern: METHOD is sent with either METHOD_AUDIO or METHOD_LINEAR as its
     * value.
     */
    public static final String METHOD = "method";
    public static final String METHOD_AUDIO = "audio";
    public static final String METHOD_LINEAR = "linear";


    public static final String SOCIOMANTIC_AF_RECEIPT_ID = "af_receipt_id";


    /**
     * Keys describing a TV event and its movie. MOVIE_STATUS takes one of the five MOVIE_STATUS_*
     * values below, while no fixed values are given here for MOVIE_LENGTH.
     */
    public static final String TV_EVENT_ID = "tv_event_id";
    public static final String MOVIE_TITLE = "movie_title";
    public static final String MOVIE_STATUS = "movie_status";
    public static final String MOVIE_STATUS_PLAYING = "playing";
    public static final String MOVIE_STATUS_PAUSED = "paused";
    public static final String MOVIE_STATUS_READY = "ready";
    public static final String MOVIE_STATUS_OFF = "off";
    public static final String MOVIE_STATUS_END = "end";
    public static final String MOVIE_LENGTH = "movie_length";


    public static final String TV_EVENT_IMPRESSION = "tv_event_impression";


    public static final String SYNC_STEP_VOLUME = "sync_step_volume";
    public static final String SYNC_STEP_SWITCH_TO_TV_CHANNEL= "sync_step_switch_to_tv_channel";


    //Keys used by setting
    public static final String SETTING = "setting";
    public static final String SETTING_VALUE = "setting_value";
    /**
     * A value for the SETTING key, distinct from the screen name SETTINGS_NOTIFICATIONS, which
     * sends "settings_notifications".
     */
    public static final String SETTING_NOTIFICATION = "notification";

    //Keys used by setting element
    public static final String SETTINGS_ELEMENT_ID = "setting_element_id";
    public static final String SETTINGS_ELEMENT_NAME = "setting_element_name";

    //Values used by setting element
    public static final String SETTINGS_ELEMENT_NAME_EMAIL = "email";
    public static final String SETTINGS_ELEMENT_NAME_PUSH = "push";


    /**
     * Catalog menu entries send movie_*_detail values rather than catalog names; for example,
     * CATALOG_MENU_OTHER sends "movie_other_categories_detail".
     */
    public static final String CATALOG_MENU_TRIVIAS = "movie_trivia_detail";
    public static final String CATALOG_MENU_MUSIC = "movie_music_detail";
    public static final String CATALOG_MENU_VEHICLES = "movie_vehicles_detail";
    public static final String CATALOG_MENU_LOCATIONS = "movie_locations_detail";
    public static final String CATALOG_MENU_OTHER = "movie_other_categories_detail";
}
