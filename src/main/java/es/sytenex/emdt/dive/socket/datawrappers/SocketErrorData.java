package es.sytenex.emdt.dive.socket.datawrappers;

/**
 * Payload of the socket's "error" event; code is e.g. "invalid_token".
 */
public class SocketErrorData {
	String code;

	/**
	 * Nothing in this class sets code; only the deserializer fills it.
	 */
	public String getCode() {
		return code;
	}
}
