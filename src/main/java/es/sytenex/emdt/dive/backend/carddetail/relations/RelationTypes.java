package es.sytenex.emdt.dive.backend.carddetail.relations;

/**
 * Clase con las constantes que indican el tipo de relación que devuelve
 * el servidor.
 *
 */
public class RelationTypes {

	// El tipo del json de relaciones conocido por nosotros. "Single" indica que
	// la key "data" tiene un objeto, "Duple" indica que tiene otro.
	public final static String SINGLE = "single";
	/**
	 * The value selects the parser: SINGLE uses SingleRel with MiniCard[], and DUPLE uses DupleRel
	 * with DupleRelData[].
	 */
	public final static String DUPLE = "duple";
}
