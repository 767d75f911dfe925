/*
 * Declares an empty public class with no fields or methods.
 */
package es.sytenex.emdt.dive.backend.carddetail;

public class Data {
}
