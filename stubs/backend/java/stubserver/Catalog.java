/*
 * Stand-in for the app's backend (local test server, not the real service).
 * Builds the card answers (mini cards, full cards, relations, TV events) from the data set and
 * the user's state.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class Catalog {

    private final DataSet data;

    public Catalog(DataSet data) {
        this.data = data;
    }

    ObjectNode card(String id) {
        return data.cards.get(id);
    }

    /**
     * A mini card: the card without its containers and relations, with the user's like. With
     * containers given, the card's containers of those types (or content types) are added as info;
     * names that are no container type are ignored.
     */
    ObjectNode mini(ObjectNode card, Collection<String> containers, State.User user) {
        ObjectNode mini = card.deepCopy();
        mini.remove("info");
        mini.remove("relations");
        if (containers != null && !containers.isEmpty()) {
            ArrayNode info = State.JSON.arrayNode();
            for (JsonNode container : card.path("info")) {
                if (containers.contains(container.path("type").asText())
                        || containers.contains(container.path("content_type").asText())) {
                    info.add(withTvGrid(container.deepCopy(), card.path("card_id").asText(), user));
                }
            }
            if (info.size() > 0) {
                mini.set("info", info);
            }
        }
        setUser(mini, user);
        return mini;
    }

    /** The full card: containers (catalogs with their TV broadcasts), relations, the user's likes. */
    ObjectNode full(ObjectNode card, State.User user) {
        ObjectNode full = card.deepCopy();
        setUser(full, user);
        for (JsonNode container : full.path("info")) {
            withTvGrid((ObjectNode) container, card.path("card_id").asText(), user);
        }
        for (JsonNode relation : full.path("relations")) {
            likesInRelation((ObjectNode) relation, user);
        }
        return full;
    }

    /** The relation of a card with that content type, or an empty single relation. */
    ObjectNode relation(ObjectNode card, String contentType, State.User user) {
        for (JsonNode relation : card.path("relations")) {
            if (contentType.equals(relation.path("content_type").asText())) {
                return likesInRelation((ObjectNode) relation.deepCopy(), user);
            }
        }
        ObjectNode empty = State.JSON.objectNode();
        empty.put("type", "single");
        empty.put("content_type", contentType);
        empty.put("size", 0);
        empty.putArray("data");
        return empty;
    }

    /** Every relation of a card with its size and no data. */
    ArrayNode summary(ObjectNode card) {
        ArrayNode out = State.JSON.arrayNode();
        for (JsonNode relation : card.path("relations")) {
            ObjectNode entry = out.addObject();
            entry.put("type", relation.path("type").asText());
            entry.put("content_type", relation.path("content_type").asText());
            entry.put("size", relation.path("data").size());
        }
        return out;
    }

    private ObjectNode likesInRelation(ObjectNode relation, State.User user) {
        for (JsonNode item : relation.path("data")) {
            if (item.has("card_id")) {
                setUser((ObjectNode) item, user);
            }
            for (String end : new String[] {"from", "to"}) {
                if (item.path(end).has("card_id")) {
                    setUser((ObjectNode) item.get(end), user);
                }
            }
        }
        return relation;
    }

    private void setUser(ObjectNode card, State.User user) {
        boolean liked;
        synchronized (user) {
            liked = user.likes.contains(card.path("card_id").asText());
        }
        ObjectNode userData = card.putObject("user");
        userData.put("is_liked", liked);
        userData.put("has_synchronized", false);
    }

    /** Fills a catalog's sync.tv_grid with the card's broadcasts on air and to come. */
    private ObjectNode withTvGrid(ObjectNode container, String cardId, State.User user) {
        if (!"catalog".equals(container.path("type").asText())) {
            return container;
        }
        for (JsonNode catalog : container.path("data")) {
            if (catalog.path("sync").isObject()) {
                ((ObjectNode) catalog.get("sync")).set("tv_grid", grid(cardId, null, null, user));
            }
        }
        return container;
    }

    /**
     * TVGridData: the broadcasts on air (broadcast) and to come (upcoming) on the user's active
     * channels, of one card (cardId) or of cards of a type and genres.
     */
    ObjectNode grid(String cardId, String cardType, Set<String> genres, State.User user) {
        long now = System.currentTimeMillis();
        ObjectNode grid = State.JSON.objectNode();
        ArrayNode broadcast = grid.putArray("broadcast");
        ArrayNode upcoming = grid.putArray("upcoming");
        for (ObjectNode event : data.events) {
            String eventCard = event.path("card_id").asText();
            ObjectNode card = card(eventCard);
            if (card == null || !activeChannel(event.path("channel_id").asText(), user)
                    || (cardId != null && !cardId.equals(eventCard))
                    || (cardType != null && !cardType.equals(card.path("type").asText()))
                    || (genres != null && !hasGenre(card, genres))
                    || event.path("end_date").asLong() <= now) {
                continue;
            }
            (event.path("start_date").asLong() <= now ? broadcast : upcoming).add(tvEvent(event, card, user));
        }
        return grid;
    }

    /** TVEventData of a broadcast, with the user's alarm. */
    ObjectNode tvEvent(ObjectNode event, ObjectNode card, State.User user) {
        ObjectNode out = State.JSON.objectNode();
        String id = event.path("tv_event_id").asText();
        out.put("tv_event_id", id);
        out.put("channel_id", event.path("channel_id").asText());
        ObjectNode channel = data.channel(event.path("channel_id").asText());
        out.put("channel_name", channel == null ? null : channel.path("name").asText());
        out.put("start_date", event.path("start_date").asLong());
        out.set("card", mini(card, null, user));
        out.putNull("alarm_minutes_before");
        synchronized (user) {
            for (JsonNode alarm : user.alarms) {
                if (id.equals(alarm.path("tv_event_id").asText())) {
                    out.put("alarm_minutes_before", alarm.path("minutes_before").asInt());
                }
            }
        }
        return out;
    }

    boolean activeChannel(String channelId, State.User user) {
        synchronized (user) {
            return user.channels.path(channelId).asBoolean(true);
        }
    }

    static boolean hasGenre(ObjectNode card, Set<String> genres) {
        Set<String> own = new HashSet<>();
        for (JsonNode container : card.path("info")) {
            for (JsonNode catalog : container.path("data")) {
                for (JsonNode genre : catalog.path("genres")) {
                    own.add(genre.asText());
                }
            }
        }
        own.retainAll(genres);
        return !own.isEmpty();
    }

    /** The card's catalog entry (first data of its catalog container), or a missing node. */
    static JsonNode catalog(ObjectNode card) {
        for (JsonNode container : card.path("info")) {
            if ("catalog".equals(container.path("type").asText())) {
                return container.path("data").path(0);
            }
        }
        return card.path("info").path("none");
    }
}
