package es.sytenex.emdt.dive.common.datawrappers;

import java.io.Serializable;

/**
 * One entry of a chunk's card dictionary: the chunk-local id, the card key (the card_id) and the
 * card type.
 */
public class CardDictionary implements Serializable {
	/**
	 * Chunk-local: the same id in another chunk may name a different card.
	 */
	int id;
	String key;
	String type;

	public int getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getType() {
		return type;
	}
}
