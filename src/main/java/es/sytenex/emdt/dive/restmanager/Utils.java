/*
 * Persists the app's session, profile, notification and catalog data in Android SharedPreferences,
 * mostly in a private file named by SHARED_PREFERENCES, with the FCM token kept in the default
 * preferences instead. Getters that take a Context reassign the static settings field. The writers
 * that call settings.edit() and the readers with no Context parameter reuse that field, so one
 * such getter must run first in the process. Every write ends in apply(), which updates the
 * in-memory values at once and saves to disk in the background. storeProfile fans a ProfileData
 * out to the per-field writers, and two helpers pick an image size letter and read a device-type
 * flag.
 */
package es.sytenex.emdt.dive.restmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.restmanager.datawrappers.ConfigStartData;
import es.sytenex.emdt.dive.restmanager.datawrappers.NotifConfigData;
import es.sytenex.emdt.dive.restmanager.datawrappers.ProfileData;

import java.util.Locale;

public class Utils  {
	
	/**
	 * Name of the private preferences file that almost every method opens with mode 0, the private
	 * mode; only the FCM token methods use the default preferences instead.
	 */
	public static final String SHARED_PREFERENCES = "Settings";
	private static final String CARD_BASE_URL = "card_base_url";
	private static final String PROFILE_BASE_URL = "profile_base_url";
	
	
	private static final String UNREAD_NOTIFICATIONS = "unread_notifications";
	private static final String GENRES_MOVIES = "genres_movies";
	private static final String GENRES_SERIES = "genres_series";
	private static final String AVAILABLE_MOVIES = "available_movies";
	private static final String AVAILABLE_SERIES = "available_series";
	/**
	 * The Facebook token methods read and write this same key, so storing either token replaces
	 * the other.
	 */
	public static final String DIVE_TOKEN = "Authorization";
	/**
	 * Stored as a long in epoch milliseconds, since checkStoredToken compares it with
	 * System.currentTimeMillis().
	 */
	public static final String DIVE_TOKEN_EXPIRY = "TokenExpiryDate";
	public static final String FACEBOOK_TOKEN = "Authorization";
	private static final String DIVE_REFRESH_TOKEN = "refresh_token";
	private static final String GCM_TOKEN = "device_token";
	private static final String NOTIF_DIVE = "notif_dive";
	private static final String NOTIF_EMAIL = "notif_email";
	public static final String EXIST_FCM_TOKEN = "ExistFCMToken";
	public static final String FCM_TOKEN = "FCMToken";
	private static final String ACCEPT_LANGUAGE = "Accept-Language";

	private static final String USER_ID = "user_id";
	private static final String USERNAME = "username";
	private static final String EMAIL = "email";
	private static final String IS_PASSWORD_SET = "is_password_set";
	private static final String TV_REGION = "tv_region";
	/**
	 * Shared cache of the Settings preferences, assigned by each getter that takes a Context;
	 * methods that use it without assigning it need one of those getters to have run earlier.
	 */
	private static SharedPreferences settings = null;
	private Editor editor = null;
	/**
	 * Built once per instance from the default locale, with underscores turned into hyphens, e.g.
	 * es_ES becomes es-ES.
	 */
	private String language = Locale.getDefault().toString().replaceAll("_", "-");

	/**
	 * Prefixes the stored value with "Bearer " for use as an Authorization header; with nothing
	 * stored, Java string concatenation yields "Bearer null".
	 */
	public static String getStoredToken(Context context){
		
		settings = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		return "Bearer "+settings.getString(DIVE_TOKEN, null);
	}
	public static void storeToken(String token, Context context){
		
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, 0).edit();
		// The editor is replaced by one from the cached settings field, so that field must already
		// be assigned; the value still lands in the same Settings file.
		editor = settings.edit();
		editor.putString(DIVE_TOKEN, token);
		editor.apply();
	}

	public static void storeTokenExpiryDate(long expiryDate, Context context){

		Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, 0).edit();
		// Same dependence on the cached settings field as storeToken.
		editor = settings.edit();
		editor.putLong(DIVE_TOKEN_EXPIRY, expiryDate);
		editor.apply();
	}

	/**
	 * Returns 0 when no expiry is stored, which makes checkStoredToken treat the token as expired;
	 * reads through the cached settings field.
	 */
	public static long getTokenExpiryDate(){
		return settings.getLong(DIVE_TOKEN_EXPIRY, 0);
	}
	
	/**
	 * Reads the same key as getStoredToken but returns the raw value without the Bearer prefix, or
	 * null when unset.
	 */
	public static String getStoredFacebookToken(Context context){
		
		settings = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		return settings.getString(DIVE_TOKEN, null);
	}
	public static void storeFacebookToken(String token, Context context){
		
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, 0)
				.edit();
		// Same dependence on the cached settings field as storeToken.
		editor = settings.edit();
		editor.putString(DIVE_TOKEN, token);
		editor.apply();
	}

	/**
	 * Uses the default preferences rather than the Settings file, so clearSharedPreferences does
	 * not remove this token.
	 */
	public static String getStoredFCMToken(Context context){
		String token = PreferenceManager.getDefaultSharedPreferences(context).getString(FCM_TOKEN, null);
		return token;
	}

	public static void storeFCMToken(String token, Context context){
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(FCM_TOKEN, token);
		editor.apply();
	}

	public static void setAddDeviceSend(boolean addDeviceSend, Context context){
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, 0).edit();
		// Same dependence on the cached settings field as storeToken; isAddDeviceSend reads this
		// flag back, defaulting to false.
		editor = settings.edit();
		editor.putBoolean(EXIST_FCM_TOKEN, addDeviceSend);
		editor.apply();
	}

	public static boolean isAddDeviceSend(Context context){
		settings = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		return settings.getBoolean(EXIST_FCM_TOKEN, false);
	}

	// Devuelve null si no hay ninguno almacenado
	public static String getStoredRefreshToken(Context context){
		
		String refreshToken;
		settings = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		refreshToken = settings.getString(DIVE_REFRESH_TOKEN, null);
		// An empty stored string is also reported as null, so callers need only a null check.
		if (refreshToken==null || refreshToken.length()==0)
			return null;
		return refreshToken;
	}
	public static void storeRefreshToken(String token, Context context){
		
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, 0)
				.edit();
		// Same dependence on the cached settings field as storeToken.
		editor = settings.edit();
		editor.putString(DIVE_REFRESH_TOKEN, token);
		editor.apply();
	}
	
	/**
	 * Checks if the user was already authenticated and registered in DIVE
	 * checking stored token value.
	 * @return True if stored token is valid
	 */
	public static boolean checkStoredToken (){
		String token = settings.getString(DIVE_TOKEN, null);
		// True only if the token is non-null, not blank and its expiry is now or later. With no
		// expiry stored, the default 0 lies in the past, so the result is false. An expiry one
		// second ahead of now gives true, and trim() rejects a token made only of spaces.
		return (token != null && token.length() != 0 && token.trim().length() != 0) && (getTokenExpiryDate() >= System.currentTimeMillis());
	}
	
	/**
	 * Removes every key in the Settings file, including tokens, profile fields and cached catalog
	 * strings; the FCM token in the default preferences survives.
	 */
	public static void clearSharedPreferences(Context context){
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, 0)
				.edit();
		editor.clear();
		editor.apply();
	}
	
	/**
	 * Only non-empty URLs overwrite stored values, so a missing field keeps the previous URL; with
	 * a null config apply() runs with no change.
	 */
	public static void storeConfigImageURLbase(ConfigStartData startConfigData, Context context){
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, 0)
				.edit();
		if (null != startConfigData){
			if(startConfigData.getCard_base_url() != null && startConfigData.getCard_base_url().length() > 0) {
				editor.putString(CARD_BASE_URL, startConfigData.getCard_base_url());
			}
			if(startConfigData.getProfile_base_url() != null && startConfigData.getProfile_base_url().length() > 0) {
				editor.putString(PROFILE_BASE_URL, startConfigData.getProfile_base_url());
			}
		}
		editor.apply();
	}

	public static String getStoredUserId(Context context) {
		settings = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		return settings.getString(USER_ID, null);
	}
	public static void storeUserId(String userId, Context context) {
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, 0).edit();
		editor.putString(USER_ID, userId);
		editor.apply();
	}

	/**
	 * Returns an empty string, not null, when no region is stored.
	 */
	public static String getStoredTvRegion(Context context) {
		settings = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		return settings.getString(TV_REGION, "");
	}
	public static void storeTvRegion(String tvRegion, Context context) {
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, 0).edit();
		editor.putString(TV_REGION, tvRegion);
		editor.apply();
	}

	public static boolean getStoredIsPasswordSet(Context context) {
		settings = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		return settings.getBoolean(IS_PASSWORD_SET, false);
	}
	public static void storeIsPasswordSet(boolean isPasswordSet, Context context) {
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, 0).edit();
		editor.putBoolean(IS_PASSWORD_SET, isPasswordSet);
		editor.apply();
	}

	/**
	 * Instance method, unlike most here, so callers need a Utils object; storeProfile does not
	 * write the username.
	 */
	public String getStoredUsername(Context context) {
		settings = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		return settings.getString(USERNAME, null);
	}
	public void storeUsername(String username, Context context) {
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, 0).edit();
		editor.putString(USERNAME, username);
		editor.apply();
	}

	public static String getStoredEmail(Context context) {
		settings = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		return settings.getString(EMAIL, null);
	}
	public static void storeEmail(String email, Context context) {
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, 0).edit();
		editor.putString(EMAIL, email);
		editor.apply();
	}

	/**
	 * Reads through the cached settings field and returns 0 when the key is absent.
	 */
	public Integer getStoredUnreadNotifications() {
		return settings.getInt(UNREAD_NOTIFICATIONS, 0);
	}

	/**
	 * value must be non-null; both flags are written in one apply().
	 */
	public static void storeNotifSettings(NotifConfigData value, Context context) {
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, 0).edit();
		editor.putBoolean(NOTIF_DIVE, value.getDive());
		editor.putBoolean(NOTIF_EMAIL, value.getEmail());
		editor.apply();
	}

	/**
	 * Builds a new object from the cached settings field, with each flag false when unset.
	 */
	public static NotifConfigData getStoredNotifSettings () {
		NotifConfigData notifSettings = new NotifConfigData();
		notifSettings.setEmail(settings.getBoolean(NOTIF_EMAIL, false));
		notifSettings.setDive(settings.getBoolean(NOTIF_DIVE, false));
		return notifSettings;
	}

	/**
	 * Stores all the info from the user's profile
	 * @param newInfo The info to be stored
	 */
	public static void storeProfile(ProfileData newInfo, Context context) {
		// Each field goes through its own writer, giving five separate apply() calls; newInfo and
		// its notification config must be non-null, and has_logged_in is not stored.
		storeEmail(newInfo.getEmail(), context);
		storeUserId(newInfo.getUserId(), context);
		storeIsPasswordSet(newInfo.isPasswordSet(), context);
		storeTvRegion(newInfo.getTvRegion(), context);
		storeNotifSettings(newInfo.getNotificationConfig(), context);
	}

	/**
	 * Both base URLs default to an empty string and are read through the cached settings field;
	 * storeConfigImageURLbase writes them.
	 */
	public String getStoredCardBaseUrl(){
		return settings.getString(CARD_BASE_URL, "");
	}

	public String getStoredProfileBaseUrl(){
		return settings.getString(PROFILE_BASE_URL, "");
	}
	/**
	 * Returns GCM's registered token. If the token is null, then returns null
	 * @return The GCM's registered token
	 */
	public static String getGCMStoredToken(Context context){
		String gcmToken = context.getSharedPreferences(SHARED_PREFERENCES, 0)
				.getString(GCM_TOKEN, null);
		return gcmToken != null ? gcmToken : null;
	}

	/**
	 * Checks if a GCM registered token is stored
	 * @return True if a GCM token is stored
	 */
	public static boolean checkGCMToken(Context context){
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		String gcmToken = prefs.getString(GCM_TOKEN, null);
		// An empty string still counts as stored; only an absent key gives false.
		return (gcmToken != null);
	}


	public static String getStoredGenresMovies(Context context) {
		settings = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		return settings.getString(GENRES_MOVIES, null);
	}
	public static void storeGenresMovies(String value, Context context) {
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, 0).edit();
		// Null is saved as an empty string, so after storing null the getter returns "" while a
		// key never stored returns null.
		String stringValueToSave = (value != null ? value.toString() : "");
		editor.putString(GENRES_MOVIES, stringValueToSave);
		editor.apply();
	}

	public static String getStoredAvailableMovies(Context context) {
		settings = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		// Defaults to an empty string, unlike the genre getters, which default to null.
		return settings.getString(AVAILABLE_MOVIES, "");
	}
	public static void storeAvailableMovies(String available, Context context) {
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, 0).edit();
		editor.putString(AVAILABLE_MOVIES, available);
		editor.apply();
	}

	public static String getStoredGenresSeries(Context context) {
		settings = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		return settings.getString(GENRES_SERIES, null);
	}
	public static void storeGenresSeries(String value, Context context) {
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, 0).edit();
		// Same null-to-empty rule as storeGenresMovies.
		String stringValueToSave = (value != null ? value.toString() : "");
		editor.putString(GENRES_SERIES, stringValueToSave);
		editor.apply();
	}

	public static String getStoredAvailableSeries(Context context) {
		settings = context.getSharedPreferences(SHARED_PREFERENCES, 0);
		return settings.getString(AVAILABLE_SERIES, "");
	}
	public static void storeAvailableSeries(String available, Context context) {
		Editor editor = context.getSharedPreferences(SHARED_PREFERENCES, 0).edit();
		editor.putString(AVAILABLE_SERIES, available);
		editor.apply();
	}

	public enum BuffersLevel { level1, level2, level3 }
	
	/**
	 * Maps a pixel width to a size letter: 120 and 160 give s, 240, 320 and 480 give m, 640 gives
	 * l, and any other width, e.g. 200, falls back to m.
	 */
	public static String getImageSize(int width) {
		String imageSize = "m";
		switch (width) {
		case 120:
			imageSize = "s";
			break;
		case 160:
			imageSize = "s";
			break;
		case 240:
			imageSize = "m";
			break;
		case 320:
			imageSize = "m";
			break;
		case 480:
			imageSize = "m";
			break;
		case 640:
			imageSize = "l";
			break;
		}
		return imageSize;
	}
	
	public static boolean getIsMobile(Context context) {
		// Reads a boolean resource, whose value Android selects from the device's resource
		// qualifiers.
		return context.getResources().getBoolean(R.bool.isMobile);
	}
}
