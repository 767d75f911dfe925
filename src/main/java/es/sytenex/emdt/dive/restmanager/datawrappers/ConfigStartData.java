/*
 * Read-only card and profile base URLs that Utils.storeConfigImageURLbase persists when non-empty.
 */
package es.sytenex.emdt.dive.restmanager.datawrappers;

public class ConfigStartData {
	String card_base_url;
	String profile_base_url;
	
	public String getCard_base_url() {
		return card_base_url;
	}
	public String getProfile_base_url() {
		return profile_base_url;
	}
}
