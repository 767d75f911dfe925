package es.sytenex.emdt.dive.common.datawrappers;

import es.sytenex.emdt.dive.backend.MiniCard;

import java.io.Serializable;

/**
 * A relation of a chunk card to another chunk card (id) at a movie time (offset). key and data
 * are filled on the client with the related card's key and mini card.
 */
public class RelationsData implements Serializable {
	int id;
	/**
	 * Null until set on the client. The CardDictionary entry with this id holds the key.
	 */
	String key;
	float offset;
	String rel_type;
	/**
	 * Null until set on the client, as with key.
	 */
	MiniCard data;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public float getOffset() {
		return offset;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	public String getRel_type() {
		return rel_type;
	}

	public void setRel_type(String rel_type) {
		this.rel_type = rel_type;
	}

	public MiniCard getData() {
		return data;
	}

	public void setData(MiniCard data) {
		this.data = data;
	}
}
