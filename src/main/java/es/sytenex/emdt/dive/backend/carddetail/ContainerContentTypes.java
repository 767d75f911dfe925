/*
 * Holds string names for two container content kinds as shared constants.
 */
package es.sytenex.emdt.dive.backend.carddetail;

public class ContainerContentTypes {
    public static final String OVERVIEW = "overview";
    public static final String BIOGRAPHY = "biography";

}
