package es.sytenex.emdt.dive.restmanager.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.account.AccountActions.AccountAction;

public class AuthData extends RestError {

	/**
	 * Tokens default to empty strings rather than null, so a missing token reads as empty.
	 */
	String access_token="";
	String refresh_token="";
	String scope="";
	String token_type="";

	/**
	 * The account action this result belongs to, set by the caller and not filled from the
	 * response.
	 */
	AccountAction service;
	/**
	 * Gets the access_token.
	 *
	 * @return access_token
	 */
	public String getAccessToken(){
		return access_token;
	}

	/**
	 * Gets the refresh_token.
	 *
	 * @return refresh_token
	 */
	public String getRefreshToken(){
		return refresh_token;
	}

	/**
	 * Gets the scope.
	 *
	 * @return scope
	 */
	public String getScope(){
		return scope;
	}

	/**
	 * Gets the token_type.
	 *
	 * @return token_type
	 */
	public String getTokenType(){
		return token_type;
	}

	/**
	 * Gets the service.
	 *
	 * @return the service
	 */
	public AccountAction getRestService() {
		return service;
	}

	/**
	 * Sets the service.
	 *
	 * @param service
	 *            the new service
	 */
	public void setRestService(AccountAction service) {
		this.service = service;
	}

}
