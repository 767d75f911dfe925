/*
 * Declares an empty public class in this package, with no members.
 */
package es.sytenex.emdt.dive.wrapper;

public class Utils {
}
