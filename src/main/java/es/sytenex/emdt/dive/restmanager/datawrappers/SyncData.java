/*
 * Read-only sync state: an offset in seconds, a synchronized flag defaulting to false, and a time
 * ratio.
 */
package es.sytenex.emdt.dive.restmanager.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class SyncData extends RestError {
	Float offset;		//In seconds
	boolean is_synchronized = false;
	float time_ratio;
	
	/**
	 * Returns a Float, which is null when no offset was set.
	 */
	public Float getSeconds () {
		return offset;
	}
	
	public boolean getIsSincronized () {
		return is_synchronized;
	}
	
	public float getRatio () {
		return time_ratio;
	}
}
