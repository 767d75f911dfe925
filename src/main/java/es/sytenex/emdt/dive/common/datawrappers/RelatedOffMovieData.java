package es.sytenex.emdt.dive.common.datawrappers;

import java.io.Serializable;

/**
 * The off-movie relation groups of one chunk card.
 */
public class RelatedOffMovieData implements Serializable {
	String id;
	RelationsGroup[] relations;

	public String getId() {
		return id;
	}

	public RelationsGroup[] getRelations() {
		return relations;
	}
}
