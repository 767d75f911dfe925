/*
 * Names of style properties a module can carry; MAIN_STYLE is the only one and reads back as
 * "MainStyle" through getName.
 */
package es.sytenex.emdt.dive.touchvie_front.data;

public enum ModuleStyleProperty {
    MAIN_STYLE("MainStyle");

    private final String name;

    ModuleStyleProperty(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
