package es.sytenex.emdt.dive.common.datawrappers;

import java.io.Serializable;

/**
 * Chunk-local card ids that share one relation type.
 */
public class RelationsGroup implements Serializable {
	/**
	 * Chunk-local ids, resolved through the same chunk's CardDictionary.
	 */
	int[] ids;
	String rel_type;

	public int[] getIds() {
		return ids;
	}

	public String getRelType() {
		return rel_type;
	}
}
