package es.sytenex.emdt.dive.restmanager.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

/**
 * Holds an identity id and a token. As a RestError subtype, it can also carry error details.
 */
public class AWSCredentialsData extends RestError {
	String identity_id;
	String token;

	/**
	 * Returns the identity's id.
	 * @return Identity's id.
	 */
	public String getIdentityId() {
		// Null until it is set, either directly or when the fields are filled.
		return identity_id;
	}
	public void setIdentityId(String identity_id) {
		this.identity_id = identity_id;
	}

	/**
	 * Returns the token.
	 * @return The token.
	 */
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
