package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

/**
 * A card of the legacy carousel pool callbacks; no field of it is read.
 */
public class CardDataCarousel implements Serializable {
}
