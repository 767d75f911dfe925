/*
 * Lists kinds of product, each tied to the lowercase string that getName returns.
 */
package es.sytenex.emdt.dive.backend;

public enum TypeOfProduct {
    FASHION("fashion"),
    TRAVEL("travel");

    private final String name;

    TypeOfProduct(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
