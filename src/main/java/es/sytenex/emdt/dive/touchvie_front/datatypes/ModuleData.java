/*
 * A class with no state and no behaviour beyond its no-argument constructor.
 */
package es.sytenex.emdt.dive.touchvie_front.datatypes;

public class ModuleData {

    public ModuleData(){}
}
