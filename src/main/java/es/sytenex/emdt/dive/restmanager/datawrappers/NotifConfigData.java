package es.sytenex.emdt.dive.restmanager.datawrappers;

import java.io.Serializable;

/**
 * The user's notification settings: by email and by push (dive).
 */
public class NotifConfigData implements Serializable {
	boolean email;
	boolean dive;

	/**
	 * Both flags are false until set.
	 */
	public boolean getEmail() {
		return email;
	}
	public void setEmail(boolean value) {
		email = value;
	}

	public boolean getDive() {
		return dive;
	}
	public void setDive(boolean value) {
		dive = value;
	}
}
