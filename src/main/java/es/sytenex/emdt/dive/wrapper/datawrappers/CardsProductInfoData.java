package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

/**
 * A product entry of a legacy CardData (product_info); no field of it is read.
 */
public class CardsProductInfoData implements Serializable {
}
