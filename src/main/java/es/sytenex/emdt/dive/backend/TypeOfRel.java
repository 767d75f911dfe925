/*
 * Keeps the lowercase names of relation kinds as public string constants, so callers compare
 * against one shared spelling.
 */
package es.sytenex.emdt.dive.backend;

public class TypeOfRel {
    public static final String ACTING_AS = "acting_as";
    public static final String DIRECTED_BY = "directed_by";
    public static final String FEATURED = "featured";
    public static final String FILMED_IN = "filmed_in";
    public static final String LOCATION_ON_MOVIE = "location_on_movie";
    public static final String PLAYS = "plays";
    public static final String REPRESENTS = "represents";
}
