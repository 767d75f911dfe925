/*
 * Read-only holder of one URL string, extending RestError.
 */
package es.sytenex.emdt.dive.restmanager.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class UrlData extends RestError {
	String url;

	public String getUrl() {
		return this.url;
	}
}
