/*
 * Holds a user profile. Utils.storeProfile copies its email, user id, password flag, TV region and
 * notification config into preferences, but not has_logged_in. Accessors add no checks, so null
 * fields pass straight through.
 */
package es.sytenex.emdt.dive.restmanager.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class ProfileData extends RestError {
	String user_id;
	String email;
	boolean is_password_set;
	String tv_region;
	/**
	 * Must be non-null before storeProfile runs, since storeNotifSettings reads both flags from
	 * it.
	 */
	NotifConfigData notification_config;
	boolean has_logged_in;

	public String getUserId() {
		return user_id;
	}
	public void setUserId(String value) {
		user_id = value;
	}

	public String getEmail() {
		return email;
	}
	public void setEmail(String value) {
		email = value;
	}

	public boolean isPasswordSet() {
		return is_password_set;
	}
	public void setIsPasswordSet(boolean value) {
		is_password_set = value;
	}

	public String getTvRegion() {
		return tv_region;
	}
	public void setTvRegion(String value) {
		tv_region = value;
	}

	public NotifConfigData getNotificationConfig() {
		return notification_config;
	}
	public void setNotificationConfig(NotifConfigData value) {
		notification_config = value;
	}

	public boolean isHasLoggedIn() {
		return has_logged_in;
	}
	public void setHasLoggedIn(boolean value) {
		has_logged_in = value;
	}
}
