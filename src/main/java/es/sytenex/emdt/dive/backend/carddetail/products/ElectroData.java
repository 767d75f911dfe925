/*
 * Empty ProductData subclass; it adds nothing and differs only by type.
 */
package es.sytenex.emdt.dive.backend.carddetail.products;

public class ElectroData extends ProductData {
}
