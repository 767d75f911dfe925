/*
 * Stand-in for the app's backend (local test server, not the real service).
 * The data set in stubs/backend/data, read once at start.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * cards.json: the full cards. home.json: the home rows (card ids). chunks/&lt;movie&gt;.json: which
 * cards show at which second of a movie. tv.json: regions, channels and the broadcast schedule, its
 * times in seconds from the server's start. upcoming.json: the chapter whose next broadcast the
 * countdown shows. audio.json: the recipe of each movie's reference soundtrack.
 */
public class DataSet {

    static final ObjectMapper MAPPER = new ObjectMapper();

    final Map<String, ObjectNode> cards = new LinkedHashMap<>();
    final JsonNode home;
    final Map<String, JsonNode> chunks = new LinkedHashMap<>();
    final ArrayNode regions;
    final ArrayNode channels;
    /** Broadcasts with start_date/end_date made absolute (epoch ms). */
    final List<ObjectNode> events = new ArrayList<>();
    final JsonNode upcoming;
    final Map<String, AudioReference> audio = new LinkedHashMap<>();
    final long startedAt = System.currentTimeMillis();

    public DataSet(File dir) throws IOException {
        for (JsonNode card : MAPPER.readTree(new File(dir, "cards.json"))) {
            cards.put(card.path("card_id").asText(), (ObjectNode) card);
        }
        home = MAPPER.readTree(new File(dir, "home.json")).path("rows");
        File[] chunkFiles = new File(dir, "chunks").listFiles();
        if (chunkFiles != null) {
            for (File file : chunkFiles) {
                String name = file.getName();
                if (name.endsWith(".json")) {
                    chunks.put(name.substring(0, name.length() - 5), MAPPER.readTree(file));
                }
            }
        }
        JsonNode tv = MAPPER.readTree(new File(dir, "tv.json"));
        regions = (ArrayNode) tv.path("regions");
        channels = (ArrayNode) tv.path("channels");
        for (JsonNode event : tv.path("events")) {
            // "repeat": {every_s, times} airs the same programme again and again.
            int times = event.path("repeat").path("times").asInt(1);
            for (int k = 0; k < times; k++) {
                ObjectNode absolute = (ObjectNode) event.deepCopy();
                absolute.remove("repeat");
                long start = startedAt + (event.path("start_s").asLong() + k * event.path("repeat").path("every_s").asLong()) * 1000;
                if (times > 1) {
                    absolute.put("tv_event_id", event.path("tv_event_id").asText() + "-" + (k + 1));
                }
                absolute.put("start_date", start);
                absolute.put("end_date", start + event.path("duration_s").asLong() * 1000);
                events.add(absolute);
            }
        }
        upcoming = MAPPER.readTree(new File(dir, "upcoming.json"));
        Iterator<Map.Entry<String, JsonNode>> movies = MAPPER.readTree(new File(dir, "audio.json")).fields();
        while (movies.hasNext()) {
            Map.Entry<String, JsonNode> movie = movies.next();
            if (movie.getKey().startsWith("_")) {
                continue;
            }
            audio.put(movie.getKey(), new AudioReference(movie.getKey(), movie.getValue()));
        }
    }

    ObjectNode channel(String id) {
        for (JsonNode channel : channels) {
            if (id.equals(channel.path("channel_id").asText())) {
                return (ObjectNode) channel;
            }
        }
        return null;
    }

    /** The broadcast on a channel at time now (epoch ms), or null. */
    ObjectNode onAir(String channelId, long now) {
        for (ObjectNode event : events) {
            if (channelId.equals(event.path("channel_id").asText())
                    && event.path("start_date").asLong() <= now && now < event.path("end_date").asLong()) {
                return event;
            }
        }
        return null;
    }
}
