package es.sytenex.emdt.dive.backend;

public enum TypeOfCard {
    /**
     * getName returns the server's type key, the lowercase string, not the constant name.
     */
    MOVIE("movie"),
    SERIE("serie"),
    CHAPTER("chapter"),
    PERSON("person"),
    CHARACTER("character"),
    VEHICLE("vehicle"),
    FASHION("fashion"),
    HOME("home"),
    TECHONOLOGY("technology"),
    ART("art"),
    LOOK("look"),
    WEAPON("weapon"),
    LEISURE_SPORT("leisure_sport"),
    HEALTH_BEAUTY("health_beauty"),
    FOOD_DRINK("food_drink"),
    FAUNA_FLORA("fauna_flora"),
    BUSINESS("business"),
    LOCATION("location"),
    HISTORIC("historic"),
    OST("ost"),
    SONG("song"),
    REFERENCE("reference"),
    TRIVIA("trivia");

    private final String name;

    TypeOfCard(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the type whose key is the given string, or null for an unknown key.
     */
    public static TypeOfCard getTypeOfCard(String name) {
        for (TypeOfCard type : values()) {
            // This is an exact, case-sensitive match on the key, so a null or unknown name falls
            // through to null.
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Unlike valueOf, this takes the lowercase key and returns null instead of throwing.
     */
    public static TypeOfCard fromString(String name) {
        return getTypeOfCard(name);
    }
}
