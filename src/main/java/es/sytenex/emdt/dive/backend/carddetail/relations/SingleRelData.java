/*
 * Serializable holder for one MiniCard, read and written through the data getter and setter.
 */
package es.sytenex.emdt.dive.backend.carddetail.relations;

import es.sytenex.emdt.dive.backend.MiniCard;

import java.io.Serializable;

public class SingleRelData implements Serializable {


	MiniCard data;

	public MiniCard getData() {
		return data;
	}

	public void setData(MiniCard data) {
		this.data = data;
	}

	
}
