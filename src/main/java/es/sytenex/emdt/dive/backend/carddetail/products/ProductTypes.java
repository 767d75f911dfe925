/*
 * Lowercase string keys for product categories, to be compared with equals.
 */
package es.sytenex.emdt.dive.backend.carddetail.products;

public class ProductTypes {

	public final static String Fashion = "fashion";
	public final static String Travel = "travel";
	public final static String Electro = "electro";
	public final static String Merch = "merch";
	
}
