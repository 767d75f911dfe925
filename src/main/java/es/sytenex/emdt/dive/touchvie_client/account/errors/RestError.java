package es.sytenex.emdt.dive.touchvie_client.account.errors;

import java.io.Serializable;

/**
 * Carries the HTTP status of a REST answer. Every response wrapper extends it, and the error
 * listeners receive it on failure.
 */
public class RestError implements Serializable {
	/**
	 * 0 until setHttpCode runs or a deserializer fills http_code by its field name.
	 */
	int http_code;

	public int getHttpCode() {
		return http_code;
	}

	public void setHttpCode(int httpCode) {
		this.http_code = httpCode;
	}
}
