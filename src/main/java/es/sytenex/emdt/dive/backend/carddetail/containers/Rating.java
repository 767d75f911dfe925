package es.sytenex.emdt.dive.backend.carddetail.containers;

import es.sytenex.emdt.dive.backend.carddetail.Container;

/**
 * A rating container; the app shows none of its data, so only the common container fields are
 * kept.
 */
public class Rating extends Container {
}
