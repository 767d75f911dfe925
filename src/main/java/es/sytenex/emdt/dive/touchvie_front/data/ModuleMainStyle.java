/*
 * Style choices for a module's main look, each paired with a lowercase string name; DARK, named
 * "dark", is the only one.
 */
package es.sytenex.emdt.dive.touchvie_front.data;

public enum ModuleMainStyle {
    DARK("dark");

    private final String name;

    ModuleMainStyle(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
