/*
 * Subclasses ProductData without adding fields or methods of its own.
 */
package es.sytenex.emdt.dive.backend.carddetail;

import es.sytenex.emdt.dive.backend.carddetail.products.ProductData;

public class FashionData extends ProductData {
}
