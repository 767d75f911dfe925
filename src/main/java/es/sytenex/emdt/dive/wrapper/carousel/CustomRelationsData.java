/*
 * Extends RelationsData with a nested list of further relations, so relations can form a tree.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

import es.sytenex.emdt.dive.common.datawrappers.RelationsData;

import java.util.ArrayList;

public class CustomRelationsData extends RelationsData {
	
	private ArrayList<CustomRelationsData>relatedRelations;

	public ArrayList<CustomRelationsData> getRelatedRelations() {
		return relatedRelations;
	}

	public void setRelatedRelations(ArrayList<CustomRelationsData> relatedRelations) {
		this.relatedRelations = relatedRelations;
	}
	
	/**
	 * Creates the list on the first add, so getRelatedRelations returns null until then.
	 */
	public void addRelatedRelation(CustomRelationsData relation) {
		if(this.relatedRelations==null)
			this.relatedRelations = new ArrayList<CustomRelationsData>();
		
		this.relatedRelations.add(relation);
	}
	
	/**
	 * Copies the id, offset, type, key and data of any RelationsData into this one, leaving the
	 * related list untouched.
	 */
	public void cloneRelationData(RelationsData data) {
		this.setId(data.getId());
		this.setOffset(data.getOffset());
		this.setRel_type(data.getRel_type());
		this.setKey(data.getKey());
		this.setData(data.getData());
	}
	

}
