/*
 * Stand-in for the app's backend (local test server, not the real service).
 * The in-memory state: issued tokens, and per user the likes, profile, devices and alarms; the
 * feedback received.
 */
package stubserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class State {

    static final JsonNodeFactory JSON = JsonNodeFactory.instance;

    public static class User {
        final String id;
        /** Card ids in the order they were liked. */
        final List<String> likes = new ArrayList<>();
        final ObjectNode profile = JSON.objectNode();
        final ArrayNode devices = JSON.arrayNode();
        final ArrayNode alarms = JSON.arrayNode();
        /** Channel id -> active, as the user set it. */
        final ObjectNode channels = JSON.objectNode();

        User(String id, String email, boolean passwordSet) {
            this.id = id;
            profile.put("user_id", id);
            profile.put("email", email);
            profile.put("is_password_set", passwordSet);
            profile.putNull("tv_region");
            ObjectNode notifications = profile.putObject("notification_config");
            notifications.put("email", false);
            notifications.put("dive", true);
            profile.put("has_logged_in", passwordSet);
        }
    }

    private static class Token {
        final User user;
        final long expiresAt;

        Token(User user, long expiresAt) {
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    private final long tokenSeconds;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new LinkedHashMap<>();
    private final Map<String, User> refreshTokens = new LinkedHashMap<>();
    final ArrayNode feedback = JSON.arrayNode();
    private int anonymous = 0;

    public State(long tokenSeconds) {
        this.tokenSeconds = tokenSeconds;
    }

    /** A new anonymous user for a client-credentials grant. */
    synchronized User newUser() {
        anonymous++;
        String id = "user-" + anonymous;
        User user = new User(id, null, false);
        users.put(id, user);
        return user;
    }

    /** The user signed in with username and password (kept as typed: this is no account service). */
    synchronized User signIn(String username) {
        User user = users.get(username);
        if (user == null) {
            user = new User(username, username, true);
            users.put(username, user);
        }
        return user;
    }

    /** Token answer for a user: a new access token, and the refresh token (new unless given). */
    synchronized ObjectNode issue(User user, String refreshToken) {
        String access = UUID.randomUUID().toString();
        accessTokens.put(access, new Token(user, System.currentTimeMillis() + tokenSeconds * 1000));
        if (refreshToken == null) {
            refreshToken = UUID.randomUUID().toString();
            refreshTokens.put(refreshToken, user);
        }
        ObjectNode answer = JSON.objectNode();
        answer.put("access_token", access);
        answer.put("refresh_token", refreshToken);
        answer.put("token_type", "bearer");
        answer.put("expires_in", tokenSeconds);
        answer.put("scope", "read write");
        return answer;
    }

    synchronized User byRefreshToken(String refreshToken) {
        return refreshToken == null ? null : refreshTokens.get(refreshToken);
    }

    /** The user of a valid access token, or null for an unknown or expired one. */
    synchronized User byAccessToken(String token) {
        Token found = token == null ? null : accessTokens.get(token);
        if (found == null || found.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return found.user;
    }

    /** Makes every access token issued so far expired (tests drive the app's refresh this way). */
    synchronized void expireAll() {
        for (Map.Entry<String, Token> entry : accessTokens.entrySet()) {
            entry.setValue(new Token(entry.getValue().user, 0));
        }
    }

    /** JSON view of one part of the state, keyed by user id; feedback is one list. */
    synchronized ObjectNode inspect(String what) {
        ObjectNode out = JSON.objectNode();
        for (User user : users.values()) {
            switch (what) {
                case "likes":
                    ArrayNode likes = out.putArray(user.id);
                    for (String id : user.likes) {
                        likes.add(id);
                    }
                    break;
                case "profile":
                    out.set(user.id, user.profile.deepCopy());
                    break;
                case "devices":
                    out.set(user.id, user.devices.deepCopy());
                    break;
                case "alarms":
                    out.set(user.id, user.alarms.deepCopy());
                    break;
                case "channels":
                    out.set(user.id, user.channels.deepCopy());
                    break;
                default:
                    return null;
            }
        }
        return out;
    }
}
