/*
 * Defines the strings the front UI uses for analytics: event names, parameter keys and values,
 * detail-screen and impression category names, module-type names, and the content type reported
 * for each module. getContentType links the last two groups by pairing every *_MODULE value with
 * its *_CONTENT_TYPE value and looking a module-type string up in that pairing. Callers read the
 * fields directly when building events, and call getContentType to turn a module type into its
 * content type value.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.utils;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;

import java.util.HashMap;

/**
 * Subclassing AnalyticsKeys lets callers reach its static members and these front-specific ones
 * through one class name. Only MOVIE_MISCELLANEOUS is final; every other field is a plain static
 * String, so reassigning one at runtime changes every later read, including the map that
 * getContentType builds.
 */
public class FrontAnalyticsUtils extends AnalyticsKeys {


    /**
     * Content group
     */

    public static final String MOVIE_MISCELLANEOUS = "movie_miscellaneous";


    // Events
    public static String MODULE_IMPRESSION = "module_impression";
    /**
     * These event values, like MODULE_IMPRESSION above, are simply the lowercased field names,
     * unlike several groups below where a field name and its value differ.
     */
    public static String PRODUCT_IMPRESSION = "product_impression";
    public static String PRODUCT_CLICKED = "product_clicked";
    public static String SCENE_IMPRESSION = "scene_impression";

    // Rich impressions
    public static String CATALOG_MENU_ACTORS = "movie_cast_detail";
    /**
     * The CATALOG_MENU_* values follow a movie_*_detail pattern, and the words don't always match
     * the field name: CATALOG_MENU_MERCHAN gives "movie_merchandising_detail", CATALOG_MENU_CARS
     * gives "movie_vehicles_detail" and CATALOG_MENU_ACTORS above gives "movie_cast_detail", so
     * search by value when matching these strings.
     */
    public static String CATALOG_MENU_FASHION = "movie_fashion_detail";
    public static String CATALOG_MENU_MERCHAN = "movie_merchandising_detail";
    public static String CATALOG_MENU_MUSIC = "movie_music_detail";
    public static String CATALOG_MENU_TRIVIA = "movie_trivia_detail";
    public static String CATALOG_MENU_LOCATIONS = "movie_locations_detail";
    public static String CATALOG_MENU_CARS = "movie_vehicles_detail";
    public static String CATALOG_MENU_OTHER = "movie_other_categories_detail";

    // Carousel
    public static String CAROUSEL = "carousel";
    public static String CAROUSEL_COMMERCIAL_BREAK = "carousel_commercial_break";

    // Looks dialog
    public static String LOOK_DETAIL = "look_detail";

    // Parameters
    public static String PRODUCT_ID = "product_id";
    public static String PRODUCT_URL = "product_url";
    public static String PRODUCT_IMAGE_URL = "product_image_url";
    public static String PRODUCT_TITLE = "product_title";
    /**
     * PRODUCT_AUTHOR's value is just "author", without the product_ prefix that the neighbouring
     * product keys carry.
     */
    public static String PRODUCT_AUTHOR = "author";
    public static String PRODUCT_CATEGORY = "product_category";
    public static String PRODUCT_PRICE = "product_price";
    public static String PRODUCT_CURRENCY = "product_currency";
    public static String PRODUCT_MERCHANT = "product_merchant";
    public static String CONTENT_TYPE = "content_type";
    /**
     * The field names spell REFERER with one r, but both values use "referrer_", giving
     * "referrer_card_id" and "referrer_type".
     */
    public static String REFERER_CARD_ID = "referrer_card_id";
    public static String REFERER_TYPE = "referrer_type";

    // Parameter values
    public static String PRODUCT_CATEGORY_MUSIC = "streaming";

    // Impression categories
    public static String CARD_DETAIL_LIST_FILMOGRAFY = "card_detail_list_filmography";
    /**
     * All impression category values start with card_detail_list_, but some suffixes differ from
     * the field names: CARD_DETAIL_LIST_FILMOGRAFY above gives "card_detail_list_filmography",
     * CARD_DETAIL_LIST_SEASONS gives the singular "card_detail_list_season", and
     * CARD_DETAIL_LIST_APPEARS_DECORATION gives "card_detail_list_decoration".
     */
    public static String CARD_DETAIL_LIST_APPEARS_IN = "card_detail_list_appears_in";
    public static String CARD_DETAIL_LIST_CURIOSITY = "card_detail_list_curiosity";
    public static String CARD_DETAIL_LIST_AWARDS = "card_detail_list_awards";
    public static String CARD_DETAIL_LIST_PLACES_SHOWN = "card_detail_list_places_shown";
    public static String CARD_DETAIL_LIST_SONGS = "card_detail_list_songs";
    public static String CARD_DETAIL_LIST_SEASONS = "card_detail_list_season";
    public static String CARD_DETAIL_LIST_VEHICLE = "card_detail_list_vehicle";
    public static String CARD_DETAIL_LIST_APPEARS_IN_LOCATION = "card_detail_list_appears_in_location";
    public static String CARD_DETAIL_LIST_APPEARS_DECORATION = "card_detail_list_decoration";
    public static String CARD_DETAIL_LIST_LOOK = "card_detail_list_look";
    public static String CARD_DETAIL_LIST_HIGHLIGHTS = "card_detail_list_highlights";
    public static String CARD_DETAIL_LIST_INTERPRETED_BY = "card_detail_list_interpreted_by";
    public static String CARD_DETAIL_LIST_MORE_LOOKS = "card_detail_list_more_looks";
    public static String CARD_DETAIL_LIST_RECOMMENDED = "card_detail_list_recommended";
    public static String CARD_DETAIL_LIST_SONG_BELONG_TO = "card_detail_list_song_belong_to";
    public static String CARD_DETAIL_LIST_WEARS = "card_detail_list_wears";


    /**
     * Modules
     */

    public static String APPEARS_IN_MODULE = "AppearsIn";
    /**
     * Module-type names are PascalCase and are the keys getContentType looks up; the match is
     * exact and case-sensitive, so "appearsIn" or "appears_in" finds nothing and yields null.
     */
    public static String APPEARS_IN_LOCATION_MODULE = "AppearsInLocation";
    public static String APPEARS_IN_SINGLE_MODULE = "AppearsInSingle";
    public static String AWARDS_MODULE = "Awards";
    public static String BASIC_INFO_MODULE = "BasicInfo";
    public static String BELONG_TO_SINGLE_MODULE = "BelongToSingle";
    public static String BIOGRAPHY_MODULE = "Biography";
    public static String BIOGRAPHY_NAVIGATION_MODULE = "BiographyNavigation";
    public static String BUTTON_HEADER_MODULE = "ButtonHeader";
    public static String CARRY_MODULE = "Carry";
    public static String CAST_MODULE = "Cast";
    public static String COMPLETE_THE_DECO_MODULE = "CompleteTheDeco";
    public static String COMPLETE_THE_LOOK_MODULE = "CompleteTheLook";
    public static String CURIOSITIES_MODULE = "Curiosities";
    public static String DESCRIPTION_MODULE = "Description";
    public static String DESCRIPTION_NAVIGATION_MODULE = "DescriptionNavigation";
    public static String FASHION_MODULE = "Fashion";
    public static String FILMOGRAPHY_MODULE = "Filmography";
    public static String FULL_CURIOSITY_MODULE = "FullCuriosity";
    public static String GALLERY_MODULE = "Gallery";
    public static String HEADER_MODULE = "Header";
    public static String HIGHLIGHTS_MODULE = "Highlights";
    public static String HOME_MODULE = "Home";
    public static String INTERPRETED_BY_MODULE = "InterpretedBy";
    public static String INTERPRETED_BY_SINGLE_MODULE = "InterpretedBySingle";
    public static String LOOK_MODULE = "Look";
    public static String MAP_MODULE = "Map";
    public static String MORE_LOOKS_MODULE = "MoreLooks";
    public static String MOVIE_HEADER_MODULE = "MovieHeader";
    public static String MOVIE_HEADER_SMALL_MODULE = "MovieHeaderSmall";
    public static String MOVIE_SOUNDTRACK_MODULE = "MovieSoundtrack";
    public static String MUSIC_SHOP_MODULE = "MusicShop";
    public static String OVERVIEW_MODULE = "Overview";
    public static String OVERVIEW_NAVIGATION_MODULE = "OverviewNavigation";
    public static String PLACES_SHOWN_MODULE = "PlacesShown";
    public static String RECOMMENDED_MODULE = "Recommended";
    public static String REFERENCE_MODULE = "Reference";
    public static String SEASONS_MODULE = "Seasons";
    public static String SHOP_MODULE = "Shop";
    public static String SONG_BELONG_TO_MODULE = "SongBelongTo";
    public static String SONG_BELONG_TO_SINGLE_MODULE = "SongBelongToSingle";
    /**
     * The field name SOOUNDS_IN_MODULE has a double O, but its value is "SoundsIn"; it pairs with
     * SOOUNDS_IN_CONTENT_TYPE in getContentType.
     */
    public static String SOOUNDS_IN_MODULE = "SoundsIn";
    public static String SOUNDTRACK_MODULE = "Soundtrack";
    public static String SPECIFICATIONS_MODULE = "Specifications";
    public static String TRAILER_MODULE = "Trailer";
    public static String TRAVEL_SHOP_MODULE = "TravelShop";
    public static String VEHICLES_MODULE = "Vehicles";
    /**
     * VIDEO_MODULE's value is "VideoModule", not "Video", so a module reporting its type as
     * "Video" gets null from getContentType.
     */
    public static String VIDEO_MODULE = "VideoModule";
    public static String WEARLOOKS_MODULE = "WearLooks";


    // Content types
    public static String APPEARS_IN_CONTENT_TYPE = "appears_in";
    /**
     * Content-type values are not unique: AppearsIn and AppearsInSingle both give "appears_in"
     * while AppearsInLocation gives "featured_in", so a content type cannot always be traced back
     * to a single module.
     */
    public static String APPEARS_IN_LOCATION_CONTENT_TYPE = "featured_in";
    public static String APPEARS_IN_SINGLE_CONTENT_TYPE = "appears_in";
    public static String AWARDS_CONTENT_TYPE = "awards";
    public static String BASIC_INFO_CONTENT_TYPE = "basic_data";
    /**
     * BelongToSingle reports "is_chapter_of", separate from the "is_part_of" shared by
     * SongBelongTo and SongBelongToSingle.
     */
    public static String BELONG_TO_SINGLE_CONTENT_TYPE = "is_chapter_of";
    public static String BIOGRAPHY_CONTENT_TYPE = "biography";
    public static String BIOGRAPHY_NAVIGATION_CONTENT_TYPE = "biography";
    /**
     * Header, ButtonHeader, MovieHeader and MovieHeaderSmall all give "header"; in the same way
     * Shop and TravelShop both give "products", and each Navigation variant shares its base
     * module's value.
     */
    public static String BUTTON_HEADER_CONTENT_TYPE = "header";
    public static String CARRY_CONTENT_TYPE = "worn_by";
    public static String CAST_CONTENT_TYPE = "casting";
    public static String COMPLETE_THE_DECO_CONTENT_TYPE = "full_home";
    public static String COMPLETE_THE_LOOK_CONTENT_TYPE = "full_looks";
    public static String CURIOSITIES_CONTENT_TYPE = "trivias";
    public static String DESCRIPTION_CONTENT_TYPE = "description";
    public static String DESCRIPTION_NAVIGATION_CONTENT_TYPE = "description";
    public static String FASHION_CONTENT_TYPE = "fashion_set";
    public static String FILMOGRAPHY_CONTENT_TYPE = "filmography";
    public static String FULL_CURIOSITY_CONTENT_TYPE = "curiosity";
    public static String GALLERY_CONTENT_TYPE = "gallery";
    public static String HEADER_CONTENT_TYPE = "header";
    public static String HIGHLIGHTS_CONTENT_TYPE = "highlighted";
    public static String HOME_CONTENT_TYPE = "home_deco";
    public static String INTERPRETED_BY_CONTENT_TYPE = "played_by";
    public static String INTERPRETED_BY_SINGLE_CONTENT_TYPE = "played_by";
    public static String LOOK_CONTENT_TYPE = "look_fashion";
    public static String MAP_CONTENT_TYPE = "location";
    public static String MORE_LOOKS_CONTENT_TYPE = "other_looks";
    public static String MOVIE_HEADER_CONTENT_TYPE = "header";
    public static String MOVIE_HEADER_SMALL_CONTENT_TYPE = "header";
    public static String MOVIE_SOUNDTRACK_CONTENT_TYPE = "movie_songs";
    public static String MUSIC_SHOP_CONTENT_TYPE = "music";
    public static String OVERVIEW_CONTENT_TYPE = "overview";
    public static String OVERVIEW_NAVIGATION_CONTENT_TYPE = "overview";
    public static String PLACES_SHOWN_CONTENT_TYPE = "movie_locations";
    public static String RECOMMENDED_CONTENT_TYPE = "recommended";
    public static String REFERENCE_CONTENT_TYPE = "reference";
    public static String SEASONS_CONTENT_TYPE = "seasons";
    public static String SHOP_CONTENT_TYPE = "products";
    public static String SONG_BELONG_TO_CONTENT_TYPE = "is_part_of";
    public static String SONG_BELONG_TO_SINGLE_CONTENT_TYPE = "is_part_of";
    public static String SOOUNDS_IN_CONTENT_TYPE = "sounds_in";
    public static String SOUNDTRACK_CONTENT_TYPE = "tracklist";
    public static String SPECIFICATIONS_CONTENT_TYPE = "specs";
    public static String TRAILER_CONTENT_TYPE = "trailer";
    public static String TRAVEL_SHOP_CONTENT_TYPE = "products";
    public static String VEHICLES_CONTENT_TYPE = "movie_vehicles";
    /**
     * VIDEO_CONTENT_TYPE is "Video" with a capital letter, the only content type here that is not
     * all lowercase.
     */
    public static String VIDEO_CONTENT_TYPE = "Video";
    public static String WEARLOOKS_CONTENT_TYPE = "wears";

    /**
     * Get static content type defined for every FRONT moduletype
     * @param moduleType module type (AppearsIn, AppearsInLocation, ...
     * @return content type defined for that module, or null if none
     */
    public static String getContentType (String moduleType) {

        // The map is rebuilt on every call from the fields' current values, so a reassigned field
        // takes effect at once, at the cost of 49 puts per lookup.
        HashMap<String, String> contentTypes = new HashMap<>();

        // Each put pairs one module name with its content type; the 49 module values set above are
        // all distinct, but if two were made equal the later put would replace the earlier pair.
        contentTypes.put(APPEARS_IN_MODULE, APPEARS_IN_CONTENT_TYPE);
        contentTypes.put(APPEARS_IN_LOCATION_MODULE, APPEARS_IN_LOCATION_CONTENT_TYPE);
        contentTypes.put(APPEARS_IN_SINGLE_MODULE, APPEARS_IN_SINGLE_CONTENT_TYPE);
        contentTypes.put(AWARDS_MODULE, AWARDS_CONTENT_TYPE);
        contentTypes.put(BASIC_INFO_MODULE, BASIC_INFO_CONTENT_TYPE);
        contentTypes.put(BELONG_TO_SINGLE_MODULE, BELONG_TO_SINGLE_CONTENT_TYPE);
        contentTypes.put(BIOGRAPHY_MODULE, BIOGRAPHY_CONTENT_TYPE);
        contentTypes.put(BIOGRAPHY_NAVIGATION_MODULE, BIOGRAPHY_NAVIGATION_CONTENT_TYPE);
        contentTypes.put(BUTTON_HEADER_MODULE, BUTTON_HEADER_CONTENT_TYPE);
        contentTypes.put(CARRY_MODULE, CARRY_CONTENT_TYPE);
        contentTypes.put(CAST_MODULE, CAST_CONTENT_TYPE);
        contentTypes.put(COMPLETE_THE_DECO_MODULE, COMPLETE_THE_DECO_CONTENT_TYPE);
        contentTypes.put(COMPLETE_THE_LOOK_MODULE, COMPLETE_THE_LOOK_CONTENT_TYPE);
        contentTypes.put(CURIOSITIES_MODULE, CURIOSITIES_CONTENT_TYPE);
        contentTypes.put(DESCRIPTION_MODULE, DESCRIPTION_CONTENT_TYPE);
        contentTypes.put(DESCRIPTION_NAVIGATION_MODULE, DESCRIPTION_NAVIGATION_CONTENT_TYPE);
        contentTypes.put(FASHION_MODULE, FASHION_CONTENT_TYPE);
        contentTypes.put(FILMOGRAPHY_MODULE, FILMOGRAPHY_CONTENT_TYPE);
        contentTypes.put(FULL_CURIOSITY_MODULE, FULL_CURIOSITY_CONTENT_TYPE);
        contentTypes.put(GALLERY_MODULE, GALLERY_CONTENT_TYPE);
        contentTypes.put(HEADER_MODULE, HEADER_CONTENT_TYPE);
        contentTypes.put(HIGHLIGHTS_MODULE, HIGHLIGHTS_CONTENT_TYPE);
        contentTypes.put(HOME_MODULE, HOME_CONTENT_TYPE);
        contentTypes.put(INTERPRETED_BY_MODULE, INTERPRETED_BY_CONTENT_TYPE);
        contentTypes.put(INTERPRETED_BY_SINGLE_MODULE, INTERPRETED_BY_SINGLE_CONTENT_TYPE);
        contentTypes.put(LOOK_MODULE, LOOK_CONTENT_TYPE);
        contentTypes.put(MAP_MODULE, MAP_CONTENT_TYPE);
        contentTypes.put(MORE_LOOKS_MODULE, MORE_LOOKS_CONTENT_TYPE);
        contentTypes.put(MOVIE_HEADER_MODULE, MOVIE_HEADER_CONTENT_TYPE);
        contentTypes.put(MOVIE_HEADER_SMALL_MODULE, MOVIE_HEADER_SMALL_CONTENT_TYPE);
        contentTypes.put(MOVIE_SOUNDTRACK_MODULE, MOVIE_SOUNDTRACK_CONTENT_TYPE);
        contentTypes.put(MUSIC_SHOP_MODULE, MUSIC_SHOP_CONTENT_TYPE);
        contentTypes.put(OVERVIEW_MODULE, OVERVIEW_CONTENT_TYPE);
        contentTypes.put(OVERVIEW_NAVIGATION_MODULE, OVERVIEW_NAVIGATION_CONTENT_TYPE);
        contentTypes.put(PLACES_SHOWN_MODULE, PLACES_SHOWN_CONTENT_TYPE);
        contentTypes.put(RECOMMENDED_MODULE, RECOMMENDED_CONTENT_TYPE);
        contentTypes.put(REFERENCE_MODULE, REFERENCE_CONTENT_TYPE);
        contentTypes.put(SEASONS_MODULE, SEASONS_CONTENT_TYPE);
        contentTypes.put(SHOP_MODULE, SHOP_CONTENT_TYPE);
        contentTypes.put(SONG_BELONG_TO_MODULE, SONG_BELONG_TO_CONTENT_TYPE);
        contentTypes.put(SONG_BELONG_TO_SINGLE_MODULE, SONG_BELONG_TO_SINGLE_CONTENT_TYPE);
        contentTypes.put(SOOUNDS_IN_MODULE, SOOUNDS_IN_CONTENT_TYPE);
        contentTypes.put(SOUNDTRACK_MODULE, SOUNDTRACK_CONTENT_TYPE);
        contentTypes.put(SPECIFICATIONS_MODULE, SPECIFICATIONS_CONTENT_TYPE);
        contentTypes.put(TRAILER_MODULE, TRAILER_CONTENT_TYPE);
        contentTypes.put(TRAVEL_SHOP_MODULE, TRAVEL_SHOP_CONTENT_TYPE);
        contentTypes.put(VEHICLES_MODULE, VEHICLES_CONTENT_TYPE);
        contentTypes.put(VIDEO_MODULE, VIDEO_CONTENT_TYPE);
        contentTypes.put(WEARLOOKS_MODULE, WEARLOOKS_CONTENT_TYPE);

        // HashMap.get returns null for any module type not put above, including a null argument,
        // so callers must handle a null result; for example getContentType("MovieSoundtrack")
        // returns "movie_songs" while getContentType("Video") returns null.
        return contentTypes.get(moduleType);
    }
}
