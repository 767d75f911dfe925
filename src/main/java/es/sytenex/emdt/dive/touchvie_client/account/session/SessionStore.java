/*
 * Holds one session token in a mutable static field shared by all callers.
 */
package es.sytenex.emdt.dive.touchvie_client.account.session;

public class SessionStore {
    public static String sessionToken;
}
