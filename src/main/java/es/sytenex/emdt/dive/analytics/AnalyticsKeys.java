/*
 * Holds string names used as analytics event and parameter keys: a screen event, card impression,
 * click and like events, and parameters for card, movie, referrer, search and sync context. The
 * fields are public static but not final, so any code can reassign them. NULL_FIELD is the
 * four-letter text "null", not a Java null.
 */
package es.sytenex.emdt.dive.analytics;

public class AnalyticsKeys {

    /**SCREENS**/
    public static String SCREEN = "screen";

    public static String CARD_IMPRESSION = "card_impression";
    public static String CARD_CLICKED = "card_clicked";
    public static String LIKE = "like";



    public static String ENVIRONMENT = "environment";
    public static String CARD_ID = "card_id";
    public static String CARD_TYPE = "card_type";
    public static String FROM = "from"; //de donde viene el usuario
    public static String REFERRER_CARD_ID = "referrer_card_id";
    public static String REFERRER_CONTENT_TYPE = "referrer_content_type";
    public static String REFERRER_MOVIE_TIME = "referrer_movie_time";
    public static String MOVIE_ID = "movie_id";
    public static String MOVIE_TIME = "movie_time";
    public static String NAME = "name";
    public static String FROM_BUTTON = "from_button";
    public static String TIME_SPENT_IN_FROM_SCREEN = "time_spent_in_from_screen";
    public static String IS_CLICKABLE = "is_clickable";
    public static String HAS_IMAGE = "has_image";
    public static String SEARCH_STRING = "search_string";
    public static String IS_SYNCHRONIZABLE = "is_synchronizable";
    public static String LIKED = "liked";//si tiene like o no

    public static String NULL_FIELD = "null";

}
