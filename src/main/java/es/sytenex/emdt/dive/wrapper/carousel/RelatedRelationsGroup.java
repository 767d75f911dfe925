/*
 * Holds one main relation together with a list of further relations tied to it, both as plain
 * get/set properties. The list stays null until setRelatedRelations is called.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

import es.sytenex.emdt.dive.common.datawrappers.RelationsData;

import java.util.ArrayList;

public class RelatedRelationsGroup {
	private RelationsData mainRelation;
	private ArrayList<RelationsData> relatedRelations;

	public RelationsData getMainRelation() {
		return mainRelation;
	}

	public void setMainRelation(RelationsData mainRelation) {
		this.mainRelation = mainRelation;
	}

	public ArrayList<RelationsData> getRelatedRelations() {
		return relatedRelations;
	}

	public void setRelatedRelations(ArrayList<RelationsData> relatedRelations) {
		this.relatedRelations = relatedRelations;
	}

}
