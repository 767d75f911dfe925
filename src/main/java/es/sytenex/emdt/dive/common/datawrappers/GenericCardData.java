/*
 * Adds one float offset to the shared id, type and dubber fields.
 */
package es.sytenex.emdt.dive.common.datawrappers;

public class GenericCardData extends GlobalCardData {

	float offset;
	
	public float getOffset() {
		return offset;
	}
}
