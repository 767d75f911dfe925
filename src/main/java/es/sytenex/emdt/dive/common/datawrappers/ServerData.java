/*
 * Host and port of the sync server, carried as one response object.
 */
package es.sytenex.emdt.dive.common.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

/**
 * Address of the sync server.
 */
public class ServerData extends RestError {
	String hostname;
	/**
	 * port is a primitive int, so it reads 0 when it was never set.
	 */
	int port;

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
