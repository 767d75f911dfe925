/*
 * Stores, for one subscene start offset, the list of generic IDs for each area, keyed by area ID
 * in insertion order, and can merge them into one list.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SubSceneGenericScoreData implements Serializable {
	
	private float start = 0;
	LinkedHashMap<Integer, ArrayList<String>> areasGenericIDs = new LinkedHashMap<Integer,ArrayList<String>>();
	
	public void setStart(float start) {
		this.start = start;
	}
	
	public void  addArea( Integer areaID, ArrayList<String>  value) {
		areasGenericIDs.put(areaID, value);
	}
	
	/**
	 * Joins the area lists in the order their areas were first added; adding an area again
	 * replaces its list without moving it.
	 */
	public ArrayList<String> getAllGenericIds(){
		ArrayList<String> result = new ArrayList<String>();
		for (Integer area : areasGenericIDs.keySet()) {
			result.addAll(areasGenericIDs.get(area));
		}
		return result;
	}
	
	public ArrayList<String>  getGenericIdsByArea(Integer areaID) {
		return areasGenericIDs.get(areaID);
	}

	public float getStart() {
		return start;
	}

	
	
}
