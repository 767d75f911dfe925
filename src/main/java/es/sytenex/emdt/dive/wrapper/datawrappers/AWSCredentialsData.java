package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

/**
 * Credentials extend RestError so that one response object carries either an error or the identity
 * and token.
 */
public class AWSCredentialsData extends RestError {
	/**
	 * Field names are lower-case with underscores, matching the response keys; renaming them may
	 * stop them being filled.
	 */
	String identity_id;
	String token;

	/**
	 * Gets the identity_id.
	 *
	 * @return the identity_id
	 */
	public String getIdentityId() {
		return identity_id;
	}

	/**
	 * Sets the identity_id.
	 *
	 * @param Identity_id
	 *            the new identity_id
	 */
	public void setIdentityId(String Identity_id) {
		this.identity_id = Identity_id;
	}

	/**
	 * Gets the token.
	 *
	 * @return the token code
	 */

	public String getToken() {
		return this.token;
	}

	/**
	 * Sets the Token code.
	 *
	 * @param Token
	 *            code
	 */
	public void setToken(String Token) {
		this.token = Token;
	}
}
