/*
 * Holds the string keys that label each block of related content in a card detail response. Code
 * picks a block by comparing its type string with these constants. The class has only static final
 * strings and no logic. Several values also appear in RelationRelTypes, such as wears, represents,
 * is_part_of and filmed_in. Because of that, a raw string alone does not show which of the two
 * sets it came from.
 */
package es.sytenex.emdt.dive.backend.carddetail.relations;

/**
 * Clase con las constantes que indican que datos devuelve de forma genérica
 * el servidor.
 *
 */
public class ContentTypes {

	public final static String OTHER_LOOKS = "other_looks";
	public final static String LOOK_FASHION = "look_fashion";
	public final static String FULL_LOOKS = "full_looks";
	public final static String FULL_HOME = "full_home";
	public final static String PLAYED_BY = "played_by";
	public final static String MOVIE_FASHION = "movie_fashion";
	public final static String IS_PART_OF = "is_part_of";
	public final static String MOVIE_VEHICLES = "movie_vehicles";
	public final static String MOVIE_MISCELLANEOUS = "movie_miscellaneous";
	public final static String APPEARS_IN = "appears_in";
	public final static String CASTING = "casting";
	public final static String RECOMMENDED = "recommended";
	public final static String TRIVIAS = "trivias";
	public final static String TRACKLIST = "tracklist";
	/**
	 * Compare on the value, which reads trivia_appears_in; the constant name is spelled
	 * differently.
	 */
	public final static String TRIVIA_APEARS_IN = "trivia_appears_in";
	public final static String REPRESENTS = "represents";
	public final static String WEARS = "wears";
	public final static String WORN_BY = "worn_by";
	public final static String MOVIE_LOCATIONS = "movie_locations";
	public final static String FEATURES_LOCATION = "features_location";
	public final static String IS_CHAPTER_OF = "is_chapter_of";
	public final static String MOVIE_SONGS = "movie_songs";
	/**
	 * The value is sounds_in, plural, while the constant name is SOUND_IN.
	 */
	public final static String SOUND_IN = "sounds_in";
	public final static String FILMED_IN = "filmed_in";
	public final static String FILMOGRAPHY = "filmography";
	public final static String DIRECTORS = "directors";
	public final static String FEATURED_IN = "featured_in";
	public final static String ITEM_TRIVIAS = "item_trivias";
	public final static String VEHICLE_APPEARS_IN = "vehicle_appears_in";
	/**
	 * Like the other _APEARS_IN names here, the value spells appears in full.
	 */
	public final static String WEAPON_APEARS_IN = "weapon_appears_in";
	public final static String HIGHLIGHTED = "highlighted";
	public final static String FASHION_APEARS_IN = "fashion_appears_in";
	public final static String BUSINESS_APEARS_IN = "business_appears_in";
	public final static String HEALTH_BEAUTY_APEARS_IN = "health_beauty_appears_in";
	public final static String HOME_APEARS_IN = "home_appears_in";
	public final static String HISTORIC_APEARS_IN = "historic_appears_in";
	public final static String LEISURE_SPORT_APEARS_IN = "leisure_sport_appears_in";
	public final static String FAUNA_FLORA_APEARS_IN = "fauna_flora_appears_in";
	public final static String ART_APEARS_IN = "art_appears_in";
	public final static String TECHNOLOGY_APEARS_IN = "technology_appears_in";
	public final static String FASHION_SET = "fashion_set";
	public final static String HOME_DECO = "home_deco";
}
