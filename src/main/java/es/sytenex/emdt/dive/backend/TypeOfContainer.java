/*
 * Maps each container kind to the lowercase key the server uses. Unlike TypeOfCard, this enum has
 * no lookup from a key back to a constant, so callers compare getName() with the key string
 * themselves.
 */
package es.sytenex.emdt.dive.backend;

public enum TypeOfContainer {
    /**
     * getName returns the server's content_type key (CATALOG is the container type "catalog").
     */
    MOVIE("movie"),
    SERIE("serie"),
    CHAPTER("chapter"),
    OVERVIEW("overview"),
    DESCRIPTION("description"),
    BIOGRAPHY("biography"),
    SPECIFICATIONS("specifications"),
    CURIOSITY("curiosity"),
    REFERENCE("reference"),
    TRAILER("trailer"),
    VIDEO("video"),
    MUSIC("music"),
    AWARDS("awards"),
    BASIC_DATA("basic_data"),
    CATALOG("catalog"),
    GALLERY("gallery"),
    SEASONS("seasons");

    private final String name;

    TypeOfContainer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
