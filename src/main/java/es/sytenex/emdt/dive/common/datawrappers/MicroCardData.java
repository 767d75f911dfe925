/*
 * Serializable card placed in a subscene at one offset, with image ids, relations, a url and two
 * integer coordinates. Extending RestError lets it carry error fields too.
 */
package es.sytenex.emdt.dive.common.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.Serializable;

public class MicroCardData extends RestError implements Serializable{

	public int getId() {
		return id;
	}
	
	public float getOffset() {
		return offset;
	}
	
	public int[] getImage_ids() {
		return image_ids;
	}

	public void setImage_ids(int[] image_ids) {
		this.image_ids = image_ids;
	}
	
	public RelationsData[] getRelations() {
		return relations;
	}

	public void setRelations(RelationsData[] relations) {
		this.relations = relations;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getUrl_x() {
		return url_x;
	}

	public void setUrl_x(int url_x) {
		this.url_x = url_x;
	}

	public int getUrl_y() {
		return url_y;
	}

	public void setUrl_y(int url_y) {
		this.url_y = url_y;
	}

	/**
	 * The arrays and url stay null until set, and the int fields default to 0.
	 */
	int id;
	float offset;
	int[] image_ids;
	RelationsData[] relations;
    String url;
    int url_x;
    int url_y;

}
