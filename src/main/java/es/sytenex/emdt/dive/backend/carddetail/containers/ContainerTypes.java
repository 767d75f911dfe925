/*
 * Holds the names that Container's subtype mapping matches against the JSON "type" property.
 * Renaming a value changes which JSON value selects that subclass.
 */
package es.sytenex.emdt.dive.backend.carddetail.containers;

public class ContainerTypes {
    public static final String TEXT = "text";
    public static final String LISTING = "listing";
    public static final String RATING = "rating";
    public static final String MAP = "map";
    public static final String LINK = "link";
    public static final String AWARDS = "awards";
    public static final String CATALOG = "catalog";
    public static final String SEASONS = "seasons";
    public static final String IMAGE = "image";
}
