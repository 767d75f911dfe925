/*
 * Lists kinds of container content, each tied to the lowercase string that getName returns.
 */
package es.sytenex.emdt.dive.backend;

public enum ContainerContentType {
    LOCATION("location");

    private final String name;

    ContainerContentType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
