/*
 * Time range from start to end holding the micro cards shown in it.
 */
package es.sytenex.emdt.dive.common.datawrappers;

public class SubsceneData {

	float start;
	float end;
	MicroCardData[] cards;
	
	public float getStart() {
		return start;
	}
	public float getEnd() {
		return end;
	}
	public MicroCardData[] getCards() {
		return cards;
	}
	
	
}
