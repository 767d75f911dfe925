/*
 * Stand-in for the app's backend (local test server, not the real service).
 * The TV channel socket: a socket.io server (Engine.IO v3, netty-socketio) that tells tuned apps
 * where the broadcast of their movie is, from the channel schedule in data/tv.json.
 */
package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.ConnectListener;
import com.corundumstudio.socketio.listener.DataListener;
import com.corundumstudio.socketio.listener.DisconnectListener;
import com.corundumstudio.socketio.AckRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Query "token" must be a valid access token, else the client gets an "error" event
 * {code:"invalid_token"} and is disconnected (a token that expires later: an error on each tune). "tuneChannel" with
 * "&lt;channel_id&gt;#&lt;movie_id&gt;" (of another channel than the one tuned) is answered at once
 * with "channelStatus", and then again
 * whenever the status changes (checked every {@link #PERIOD_SECONDS} s) until "detuneChannel" or
 * disconnection: another status, or a jump of the movie second (a new airing).
 */
public class ChannelSocket {

    static final int PERIOD_SECONDS = 2;

    private final DataSet data;
    private final State state;
    private final Map<UUID, String> tuned = new ConcurrentHashMap<>();
    /** The last status sent to each tuned client, and when. */
    private final Map<UUID, Map<String, Object>> sent = new ConcurrentHashMap<>();
    private final Map<UUID, Long> sentAt = new ConcurrentHashMap<>();
    private SocketIOServer server;

    public ChannelSocket(DataSet data, State state) {
        this.data = data;
        this.state = state;
    }

    public void start(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.addConnectListener(new ConnectListener() {
            @Override
            public void onConnect(SocketIOClient client) {
                if (!authorized(client)) {
                    // Refused once, like a socket.io middleware error: the app refreshes its token
                    // and connects again.
                    refuse(client);
                    client.disconnect();
                }
            }
        });
        server.addDisconnectListener(new DisconnectListener() {
            @Override
            public void onDisconnect(SocketIOClient client) {
                tuned.remove(client.getSessionId());
                sent.remove(client.getSessionId());
                sentAt.remove(client.getSessionId());
            }
        });
        server.addEventListener("tuneChannel", String.class, new DataListener<String>() {
            @Override
            public void onData(SocketIOClient client, String channel, AckRequest ack) {
                if (!authorized(client)) {
                    refuse(client);
                    return;
                }
                // A tune of the channel the client is already tuned to changes nothing.
                if (!channel.equals(tuned.put(client.getSessionId(), channel))) {
                    send(client, status(channel, System.currentTimeMillis()), System.currentTimeMillis());
                }
            }
        });
        server.addEventListener("detuneChannel", String.class, new DataListener<String>() {
            @Override
            public void onData(SocketIOClient client, String channel, AckRequest ack) {
                tuned.remove(client.getSessionId());
            }
        });
        server.start();

        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                for (Map.Entry<UUID, String> entry : tuned.entrySet()) {
                    SocketIOClient client = server.getClient(entry.getKey());
                    Map<String, Object> status = status(entry.getValue(), now);
                    if (client != null && changed(sent.get(entry.getKey()), sentAt.get(entry.getKey()), status, now)) {
                        send(client, status, now);
                    }
                }
            }
        }, PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    private void send(SocketIOClient client, Map<String, Object> status, long now) {
        sent.put(client.getSessionId(), status);
        sentAt.put(client.getSessionId(), now);
        client.sendEvent("channelStatus", status);
    }

    /**
     * Another status than the last one sent, or, while playing, a movie second more than a second
     * away from where the last one would be by now.
     */
    private static boolean changed(Map<String, Object> last, Long lastAt, Map<String, Object> status, long now) {
        if (last == null || !last.get("status").equals(status.get("status"))) {
            return true;
        }
        if (!"playing".equals(status.get("status"))) {
            return false;
        }
        double expected = (Double) last.get("timestamp") + (now - lastAt) / 1000.0 * (Double) last.get("time_ratio");
        return Math.abs((Double) status.get("timestamp") - expected) > 1.0;
    }

    private boolean authorized(SocketIOClient client) {
        return state.byAccessToken(client.getHandshakeData().getSingleUrlParam("token")) != null;
    }

    private static void refuse(SocketIOClient client) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", "invalid_token");
        client.sendEvent("error", error);
    }

    /**
     * What the channel shows at time now: "playing" with the movie second (wall time since the
     * broadcast's start, less its breaks, times time_ratio); "paused" inside a break, at the second
     * the break began; "end" once the movie is over; "ready" when the movie is still to come on this
     * channel; "off" when the channel shows something else or is unknown.
     */
    Map<String, Object> status(String channel, long now) {
        int hash = channel == null ? -1 : channel.indexOf('#');
        String channelId = hash < 0 ? String.valueOf(channel) : channel.substring(0, hash);
        String movieId = hash < 0 ? "" : channel.substring(hash + 1);
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("channel_id", channelId);
        status.put("card_id", movieId);
        status.put("status", "off");
        status.put("timestamp", 0.0);
        status.put("time_ratio", 1.0);

        ObjectNode event = data.onAir(channelId, now);
        if (event == null || !movieId.equals(event.path("card_id").asText())) {
            for (ObjectNode later : data.events) {
                if (channelId.equals(later.path("channel_id").asText()) && movieId.equals(later.path("card_id").asText())
                        && later.path("start_date").asLong() > now && (event == null || later.path("start_date").asLong() >= event.path("end_date").asLong())) {
                    status.put("status", "ready");
                    status.put("time_ratio", later.path("time_ratio").asDouble(1.0));
                    break;
                }
            }
            return status;
        }
        double ratio = event.path("time_ratio").asDouble(1.0);
        status.put("time_ratio", ratio);
        double elapsed = (now - event.path("start_date").asLong()) / 1000.0;
        double breaks = 0;
        for (JsonNode pause : event.path("breaks")) {
            double at = pause.path("at_s").asDouble();
            double length = pause.path("duration_s").asDouble();
            if (elapsed < at) {
                break;
            }
            if (elapsed < at + length) {
                status.put("status", "paused");
                status.put("timestamp", round((at - breaks) * ratio));
                return status;
            }
            breaks += length;
        }
        double movieSecond = (elapsed - breaks) * ratio;
        JsonNode chunk = data.chunks.get(movieId);
        double length = chunk != null ? chunk.path("length").asDouble() : Double.MAX_VALUE;
        status.put("status", movieSecond >= length ? "end" : "playing");
        status.put("timestamp", round(Math.min(movieSecond, length)));
        return status;
    }

    private static double round(double seconds) {
        return Math.round(seconds * 1000) / 1000.0;
    }
}
