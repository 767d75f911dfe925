/*
 * Two lowercase tags, title and gallery, that name kinds of JSON data.
 */
package es.sytenex.emdt.dive.touchvie_front.datatypes;

public enum JsonDataType {
    title,
    gallery
}
