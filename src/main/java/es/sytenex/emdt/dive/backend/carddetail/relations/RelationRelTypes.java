/*
 * Lists the string keys for the simple relation types that can link two items, kept as static
 * final strings with no logic. Two entries, _ON_MOVIE and FEATURES_, contain an asterisk.
 */
package es.sytenex.emdt.dive.backend.carddetail.relations;

/**
 * Clase con las constantes que indican el tipo de relación simple que existe entre dos relaciones
 * 
 */

public class RelationRelTypes {

    public final static String DIRECTED_BY	= "directed_by";
    public final static String DIRECTS	= "directs";
    public final static String ACTS_IN	= "acts_in";
    public final static String WEARS	= "wears";
    public final static String PLAYS 	= "plays";
    public final static String REPRESENTS = "represents";
    public final static String COMPOSED_OF 	= "composed_of";
    public final static String IS_PART_OF_OST	= "is_part_of_ost";
    public final static String FEATURES_TRIVIA 	= "features_trivia";
    public final static String FEATURES_VEHICLE = "features_vehicle";
    public final static String FEATURES_location = "features_location";
    public final static String CONTAINS_SONG	= "contains_song";
    public final static String IS_SIMILAR_TO 	= "is_similar_to";
    public final static String FILMED_IN 	= "filmed_in";
    public final static String IS_PART_OF 	= "is_part_of";
    public final static String OST_ON_MOVIE 	= "ost_on_movie";
    /**
     * The asterisk is an ordinary character; String.equals matches it only against an identical
     * string, so this class does no pattern matching.
     */
    public final static String _ON_MOVIE 	= "*_on_movie";
    public final static String FEATURES_ 	= "features_*";
}
