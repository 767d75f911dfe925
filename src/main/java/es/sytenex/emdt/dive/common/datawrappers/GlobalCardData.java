/*
 * Base card reference. id is an Integer and may be null, while type defaults to 0 and dubber to
 * false.
 */
package es.sytenex.emdt.dive.common.datawrappers;

import java.io.Serializable;

public class GlobalCardData implements Serializable {
	boolean dubber;
	Integer id;
	int type;
	
	public Integer getId() {
		return id;
	}

	public int getType() {
		return type;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public boolean isDubber() {
		return dubber;
	}

}
