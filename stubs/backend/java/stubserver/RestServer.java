/*
 * Stand-in for the app's backend (local test server, not the real service).
 * The REST side, on the JDK's HTTP server: every path the app's managers call, answered from the
 * data set and the in-memory state.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class RestServer implements HttpHandler {

    /** Liked cards per page of v1/likes. */
    static final int LIKES_PAGE = 5;
    static final int SEARCH_PAGE = 20;

    private final DataSet data;
    private final State state;
    private final Catalog catalog;
    private final JsonNode clients;
    private HttpServer server;
    private String base;

    public RestServer(DataSet data, State state, JsonNode clients) {
        this.data = data;
        this.state = state;
        this.catalog = new Catalog(data);
        this.clients = clients;
    }

    /** Listens on 127.0.0.1 (port 0: any free port); returns the base URL, ending in "/". */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return base;
    }

    /** One request: method, path below the base URL, query and body. */
    private static class Call {
        final String method;
        final String[] path;
        final Map<String, String> query;
        final HttpExchange exchange;
        final byte[] body;
        State.User user;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String raw = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            path = raw.isEmpty() ? new String[0] : raw.split("/");
            query = form(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                body = out.toByteArray();
            }
        }

        boolean is(String method, String... pattern) {
            if (!this.method.equals(method) || path.length != pattern.length) {
                return false;
            }
            for (int i = 0; i < pattern.length; i++) {
                if (!pattern[i].equals("*") && !pattern[i].equals(path[i])) {
                    return false;
                }
            }
            return true;
        }

        JsonNode json() throws IOException {
            return DataSet.MAPPER.readTree(body);
        }
    }

    /** An answer: status and JSON (null for none). */
    private static class Answer {
        final int status;
        final JsonNode body;

        Answer(int status, JsonNode body) {
            this.status = status;
            this.body = body;
        }
    }

    static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    private static Answer ok(JsonNode body) {
        return new Answer(200, body);
    }

    private static Answer error(int status, String code) {
        ObjectNode body = State.JSON.objectNode();
        body.put("code", code);
        body.put("message", code.replace('_', ' '));
        return new Answer(status, body);
    }

    private static Answer done() {
        return ok(State.JSON.objectNode());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Call call = new Call(exchange);
            if (call.path.length == 2 && call.path[0].equals("images") && call.method.equals("GET")) {
                image(exchange, call.path[1]);
                return;
            }
            answer = route(call);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            answer = error(500, "server_error");
        }
        byte[] bytes = answer.body == null ? new byte[0]
                : answer.body.toString().replace("{BASE}", base).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Answer route(Call call) throws IOException {
        String first = call.path.length > 0 ? call.path[0] : "";
        if (call.is("POST", "v1", "auth", "token")) {
            return token(call);
        }
        if (call.is("GET", "config", "emdt", "upcoming")) {
            return upcoming();
        }
        if (first.equals("_stub")) {
            return stub(call);
        }
        if (!first.equals("v1") && !first.equals("chunks")) {
            return error(404, "not_found");
        }
        // Every other endpoint needs a valid access token: the app refreshes on 401.
        String authorization = call.exchange.getRequestHeaders().getFirst("Authorization");
        call.user = authorization != null && authorization.startsWith("Bearer ")
                ? state.byAccessToken(authorization.substring(7).trim()) : null;
        if (call.user == null) {
            return error(401, "invalid_token");
        }

        if (call.is("GET", "v1", "lists", "emdt")) {
            return homeLists(call);
        }
        if (call.is("GET", "v1", "cards", "mini", "*")) {
            return miniCards(call);
        }
        if (call.is("GET", "v1", "cards", "*")) {
            ObjectNode card = catalog.card(call.path[2]);
            return card == null ? error(404, "card_not_found") : ok(catalog.full(card, call.user));
        }
        if (call.is("GET", "v1", "cards", "*", "relations", "summary")) {
            ObjectNode card = catalog.card(call.path[2]);
            return card == null ? error(404, "card_not_found") : ok(catalog.summary(card));
        }
        if (call.is("GET", "v1", "cards", "*", "relations", "*")) {
            ObjectNode card = catalog.card(call.path[2]);
            return card == null ? error(404, "card_not_found") : ok(catalog.relation(card, call.path[4], call.user));
        }
        if (call.is("GET", "v1", "likes")) {
            return likes(call);
        }
        if (call.is("POST", "v1", "likes", "*") || call.is("DELETE", "v1", "likes", "*")) {
            return like(call);
        }
        if (call.is("POST", "v1", "profile", "notifications", "config")) {
            JsonNode body = call.json();
            synchronized (call.user) {
                ObjectNode config = (ObjectNode) call.user.profile.get("notification_config");
                config.put("email", body.path("email").asBoolean(config.path("email").asBoolean()));
                config.put("dive", body.path("dive").asBoolean(config.path("dive").asBoolean()));
            }
            return done();
        }
        if (call.is("GET", "v1", "profile")) {
            synchronized (call.user) {
                return ok(call.user.profile.deepCopy());
            }
        }
        if (call.is("POST", "v1", "devices") || call.is("DELETE", "v1", "devices")) {
            return devices(call);
        }
        if (call.is("POST", "v1", "feedback")) {
            return feedback(call);
        }
        if (call.is("POST", "v1", "feedback", "*", "images")) {
            return feedbackImage(call);
        }
        if (call.is("GET", "v1", "sync", "chunk", "*", "v4")) {
            return chunkPointer(call);
        }
        if (call.is("GET", "chunks", "*")) {
            JsonNode chunk = data.chunks.get(call.path[1].replaceFirst("\\.json$", ""));
            return chunk == null ? error(404, "chunk_not_found") : ok(chunk);
        }
        if (call.is("POST", "v1", "sync", "audio", "*", "v6")) {
            return audioMatch(call);
        }
        if (call.is("GET", "v1", "search")) {
            return search(call);
        }
        if (call.path.length >= 2 && (call.path[1].equals("tv") || call.path[1].equals("alarm"))) {
            return tv(call);
        }
        return error(404, "not_found");
    }

    // Sign-in stand-in ---------------------------------------------------------------------------

    private Answer token(Call call) {
        String authorization = call.exchange.getRequestHeaders().getFirst("Authorization");
        String client = null;
        if (authorization != null && authorization.startsWith("Basic ")) {
            String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            if (colon > 0 && clients.path(pair.substring(0, colon)).asText("\u0000").equals(pair.substring(colon + 1))) {
                client = pair.substring(0, colon);
            }
        }
        if (client == null) {
            return oauthError(401, "invalid_client");
        }
        Map<String, String> params = new LinkedHashMap<>(call.query);
        params.putAll(form(new String(call.body, StandardCharsets.UTF_8)));
        String grant = String.valueOf(params.get("grant_type"));
        switch (grant) {
            case "client_credentials":
                return ok(state.issue(state.newUser(), null));
            case "password":
                String username = params.get("username");
                String password = params.get("password");
                if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                    return oauthError(400, "invalid_request");
                }
                return ok(state.issue(state.signIn(username), null));
            case "refresh_token":
                String refresh = params.get("refresh_token");
                State.User user = state.byRefreshToken(refresh);
                return user == null ? oauthError(401, "invalid_grant") : ok(state.issue(user, refresh));
            default:
                return oauthError(400, "unsupported_grant_type");
        }
    }

    private static Answer oauthError(int status, String code) {
        ObjectNode body = State.JSON.objectNode();
        body.put("error", code);
        return new Answer(status, body);
    }

    // Home and cards -----------------------------------------------------------------------------

    private Answer homeLists(Call call) {
        ArrayNode lists = State.JSON.arrayNode();
        for (JsonNode row : data.home) {
            String type = row.path("type").asText();
            ObjectNode list = lists.addObject();
            list.put("type", type);
            list.put("title", row.path("title").asText());
            ArrayNode items = list.putArray("items");
            for (JsonNode id : row.path("items")) {
                ObjectNode card = catalog.card(id.asText());
                if (card != null) {
                    items.add("current_event".equals(type) ? catalog.full(card, call.user) : catalog.mini(card, null, call.user));
                }
            }
        }
        return ok(lists);
    }

    private Answer miniCards(Call call) {
        List<String> containers = null;
        if (call.query.containsKey("containers")) {
            containers = Arrays.asList(call.query.get("containers").split(","));
        }
        ArrayNode out = State.JSON.arrayNode();
        for (String id : call.path[3].split(",")) {
            ObjectNode card = catalog.card(id.trim());
            if (card != null) {
                out.add(catalog.mini(card, containers, call.user));
            }
        }
        return ok(out);
    }

    // Likes --------------------------------------------------------------------------------------

    /** Newest like first; a page ends after LIKES_PAGE cards: 206 while more remain, 200 on the last. */
    private Answer likes(Call call) {
        List<String> order;
        synchronized (call.user) {
            order = new ArrayList<>(call.user.likes);
        }
        java.util.Collections.reverse(order);
        int from = 0;
        String after = call.query.get("paginate_key");
        if (after != null) {
            from = order.indexOf(after) + 1;
        }
        ArrayNode page = State.JSON.arrayNode();
        int i = from;
        for (; i < order.size() && page.size() < LIKES_PAGE; i++) {
            ObjectNode card = catalog.card(order.get(i));
            ObjectNode mini = catalog.mini(card, null, call.user);
            mini.put("paginate_key", order.get(i));
            page.add(mini);
        }
        return new Answer(i < order.size() ? 206 : 200, page);
    }

    private Answer like(Call call) {
        String id = call.path[2];
        if (catalog.card(id) == null) {
            return error(404, "card_not_found");
        }
        synchronized (call.user) {
            call.user.likes.remove(id);
            if (call.method.equals("POST")) {
                call.user.likes.add(id);
            }
        }
        return done();
    }

    // Profile, devices, feedback -----------------------------------------------------------------

    private Answer devices(Call call) throws IOException {
        synchronized (call.user) {
            ArrayNode devices = call.user.devices;
            String token = call.method.equals("POST") ? call.json().path("token").asText(null) : call.query.get("token");
            for (int i = devices.size() - 1; i >= 0; i--) {
                if (token == null ? call.method.equals("DELETE") : token.equals(devices.get(i).path("token").asText(null))) {
                    devices.remove(i);
                }
            }
            if (call.method.equals("POST")) {
                devices.add(call.json());
            }
        }
        return done();
    }

    private Answer feedback(Call call) throws IOException {
        JsonNode body = call.json();
        if (!body.isObject() || body.path("text").asText().isEmpty()) {
            return error(400, "invalid_feedback");
        }
        ObjectNode entry;
        synchronized (state.feedback) {
            entry = state.feedback.addObject();
            entry.put("feedback_id", "fb-" + state.feedback.size());
        }
        entry.put("user_id", call.user.id);
        entry.put("dive_brand", call.query.get("dive_brand"));
        entry.put("user_email", call.query.get("user_email"));
        entry.set("body", body);
        entry.putArray("images");
        ObjectNode answer = State.JSON.objectNode();
        answer.put("feedback_id", entry.get("feedback_id").asText());
        return ok(answer);
    }

    private Answer feedbackImage(Call call) {
        String id = call.path[2];
        ObjectNode entry = null;
        synchronized (state.feedback) {
            for (JsonNode feedback : state.feedback) {
                if (id.equals(feedback.path("feedback_id").asText())) {
                    entry = (ObjectNode) feedback;
                }
            }
        }
        if (entry == null) {
            return error(404, "feedback_not_found");
        }
        List<ObjectNode> parts = Multipart.parts(call.exchange.getRequestHeaders().getFirst("Content-Type"), call.body);
        if (parts.isEmpty()) {
            return error(400, "no_image");
        }
        synchronized (state.feedback) {
            for (ObjectNode part : parts) {
                ((ArrayNode) entry.get("images")).add(part);
            }
        }
        ObjectNode answer = State.JSON.objectNode();
        answer.put("feedback_id", id);
        return ok(answer);
    }

    // Synchronisation ----------------------------------------------------------------------------

    private Answer chunkPointer(Call call) {
        String movie = call.path[3];
        if (data.chunks.containsKey(movie)) {
            ObjectNode answer = State.JSON.objectNode();
            answer.put("url", base + "chunks/" + movie + ".json");
            return ok(answer);
        }
        // A known card without chunks is not available for synchronisation (yet).
        return catalog.card(movie) == null ? error(404, "movie_not_found") : error(423, "movie_not_available");
    }

    private Answer audioMatch(Call call) throws IOException {
        AudioReference reference = data.audio.get(call.path[3]);
        if (reference == null) {
            return error(404, "movie_not_found");
        }
        List<PeakExtractor.Peak> peaks = reference.peaksIfReady();
        if (peaks == null) {
            // The reference peaks are still being made (a few seconds after start).
            return error(503, "reference_not_ready");
        }
        JsonNode body = call.json();
        double[] values = numbers(body.path("hash"));
        double[] times = numbers(body.path("offset"));
        Double offset = AudioMatch.offset(times, values, peaks);
        ObjectNode answer = State.JSON.objectNode();
        if (offset == null) {
            answer.putNull("offset");
        } else {
            answer.put("offset", offset);
        }
        answer.put("is_synchronized", offset != null);
        answer.put("time_ratio", reference.timeRatio);
        return ok(answer);
    }

    private static double[] numbers(JsonNode array) {
        double[] out = new double[array.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = array.get(i).asDouble();
        }
        return out;
    }

    /** Next (or current, started less than 15 minutes ago) broadcast of the countdown's chapter. */
    private Answer upcoming() {
        String cardId = data.upcoming.path("card_id").asText();
        long now = System.currentTimeMillis();
        Long start = null;
        for (ObjectNode event : data.events) {
            long at = event.path("start_date").asLong();
            if (cardId.equals(event.path("card_id").asText()) && at > now - 15 * 60 * 1000L
                    && (start == null || at < start)) {
                start = at;
            }
        }
        ObjectNode answer = State.JSON.objectNode();
        answer.put("chapter_datetime", String.valueOf(start == null ? 0 : start));
        answer.put("enabled", start != null);
        return ok(answer);
    }

    // Search -------------------------------------------------------------------------------------

    private Answer search(Call call) {
        String query = plain(call.query.get("query"));
        String type = call.query.get("type");
        Set<String> genres = set(call.query.get("genres"));
        String synchronizable = call.query.get("is_synchronizable");
        int size = SEARCH_PAGE;
        if (call.query.containsKey("size")) {
            size = Integer.parseInt(call.query.get("size"));
        }
        String after = call.query.get("paginate_key");
        boolean started = after == null;
        ArrayNode out = State.JSON.arrayNode();
        long now = System.currentTimeMillis();
        for (ObjectNode card : data.cards.values()) {
            String id = card.path("card_id").asText();
            if (!started) {
                started = id.equals(after);
                continue;
            }
            JsonNode entry = Catalog.catalog(card);
            boolean sync = entry.path("sync").path("is_synchronizable").asBoolean();
            String text = plain(card.path("title").asText() + " " + card.path("subtitle").asText());
            if ((query != null && !text.contains(query))
                    || (type != null && !type.isEmpty() && !set(type).contains(card.path("type").asText()))
                    || (genres != null && !Catalog.hasGenre(card, genres))
                    || (synchronizable != null && !synchronizable.isEmpty() && Boolean.parseBoolean(synchronizable) != sync)) {
                continue;
            }
            if (out.size() == size) {
                break;
            }
            ObjectNode result = out.addObject();
            result.set("card", catalog.mini(card, null, call.user));
            result.put("is_synchronizable", sync);
            ArrayNode events = result.putArray("events");
            for (ObjectNode event : data.events) {
                if (id.equals(event.path("card_id").asText())) {
                    ObjectNode e = events.addObject();
                    e.put("tv_event_id", event.path("tv_event_id").asText());
                    e.put("channel_id", event.path("channel_id").asText());
                    e.put("card_id", id);
                    e.put("start_date", event.path("start_date").asLong());
                    e.put("end_date", event.path("end_date").asLong());
                    e.put("status", now < event.path("start_date").asLong() ? "upcoming"
                            : now < event.path("end_date").asLong() ? "live" : "finished");
                }
            }
            result.put("paginate_key", id);
            result.put("directors", entry.path("director").asText(null));
        }
        return ok(out);
    }

    /** Lower case, accents dropped; null stays null. */
    private static String plain(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        return Normalizer.normalize(text.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    private static Set<String> set(String list) {
        if (list == null || list.trim().isEmpty()) {
            return null;
        }
        Set<String> out = new HashSet<>();
        for (String item : list.split(",")) {
            out.add(item.trim());
        }
        return out;
    }

    // TV -----------------------------------------------------------------------------------------

    private Answer tv(Call call) {
        State.User user = call.user;
        if (call.is("GET", "v1", "tv", "regions")) {
            ArrayNode out = data.regions.deepCopy();
            synchronized (user) {
                for (JsonNode region : out) {
                    ((ObjectNode) region).put("is_selected",
                            region.path("region_id").asText().equals(user.profile.path("tv_region").asText(null)));
                }
            }
            return ok(out);
        }
        if (call.is("POST", "v1", "tv", "regions")) {
            String region = call.query.get("tv_region");
            for (JsonNode known : data.regions) {
                if (known.path("region_id").asText().equals(region)) {
                    synchronized (user) {
                        user.profile.put("tv_region", region);
                    }
                    return done();
                }
            }
            return error(404, "region_not_found");
        }
        if (call.is("GET", "v1", "tv", "channels")) {
            ArrayNode out = data.channels.deepCopy();
            for (JsonNode channel : out) {
                ((ObjectNode) channel).put("is_active", catalog.activeChannel(channel.path("channel_id").asText(), user));
            }
            return ok(out);
        }
        if (call.is("POST", "v1", "tv", "channels")) {
            String id = call.query.get("id");
            if (id == null || data.channel(id) == null) {
                return error(404, "channel_not_found");
            }
            synchronized (user) {
                user.channels.put(id, Boolean.parseBoolean(call.query.get("is_active")));
            }
            return done();
        }
        if (call.is("GET", "v1", "tv", "grid")) {
            String type = call.query.get("card_type");
            return ok(catalog.grid(null, type == null || type.isEmpty() ? null : type, set(call.query.get("genres")), user));
        }
        if (call.is("POST", "v1", "tv", "events", "alarm") || call.is("DELETE", "v1", "tv", "events", "alarm")) {
            String id = call.query.get("tv_event_id");
            boolean known = false;
            for (ObjectNode event : data.events) {
                known |= event.path("tv_event_id").asText().equals(id);
            }
            if (!known) {
                return error(404, "tv_event_not_found");
            }
            synchronized (user) {
                for (int i = user.alarms.size() - 1; i >= 0; i--) {
                    if (id.equals(user.alarms.get(i).path("tv_event_id").asText(null))) {
                        user.alarms.remove(i);
                    }
                }
                if (call.method.equals("POST")) {
                    ObjectNode alarm = user.alarms.addObject();
                    alarm.put("tv_event_id", id);
                    alarm.put("minutes_before", Integer.parseInt(call.query.get("minutes_before")));
                }
            }
            return done();
        }
        if (call.is("POST", "v1", "alarm", "start")) {
            synchronized (user) {
                user.alarms.addObject().put("alarm_date", Long.parseLong(call.query.get("alarm_date")));
            }
            return done();
        }
        return error(404, "not_found");
    }

    // For tests ----------------------------------------------------------------------------------

    private Answer stub(Call call) {
        if (call.is("POST", "_stub", "expire")) {
            state.expireAll();
            return done();
        }
        if (call.is("GET", "_stub", "feedback")) {
            synchronized (state.feedback) {
                return ok(state.feedback.deepCopy());
            }
        }
        if (call.is("GET", "_stub", "*")) {
            ObjectNode view = state.inspect(call.path[1]);
            return view == null ? error(404, "not_found") : ok(view);
        }
        return error(404, "not_found");
    }

    /** A plain placeholder: one solid colour taken from the image's name. */
    private static void image(HttpExchange exchange, String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.75f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }
}
