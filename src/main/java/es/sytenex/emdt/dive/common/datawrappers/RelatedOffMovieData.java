package es.sytenex.emdt.dive.common.datawrappers;

import java.io.Serializable;

/**
 * The off-movie relation groups of one chunk card (by its chunk-local id).
 */
public class RelatedOffMovieData implements Serializable {
	/**
	 * Chunk-local; look the card up in the same chunk's CardDictionary.
	 */
	int id;
	RelationsGroup[] relations;

	public int getId() {
		return id;
	}

	public RelationsGroup[] getRelations() {
		return relations;
	}
}
