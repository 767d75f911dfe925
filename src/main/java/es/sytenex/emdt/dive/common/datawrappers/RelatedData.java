package es.sytenex.emdt.dive.common.datawrappers;

import java.io.Serializable;

/**
 * The relations of one chunk card (by its chunk-local id).
 */
public class RelatedData implements Serializable {
	/**
	 * A chunk-local id, matched against CardDictionary.id in the same chunk.
	 */
	int id;
	RelationsData[] relations;

	public int getId() {
		return id;
	}

	public RelationsData[] getRelations() {
		return relations;
	}
}
