/*
 * Checks the managers' own response parsers against the cards data set without any network
 * traffic. setUp loads cards.json, puts a fixed local URL in place of {BASE}, indexes each card by
 * its card_id, and stops the Volley queue from VolleyProvider so requests stay queued and are
 * never sent. Each test first calls a manager method, which queues its request. parse then removes
 * that one request from the queue, runs its parseNetworkResponse on a hand-built body, and returns
 * the parsed object. The static RestService.baseUrl and the stopped queue are shared with other
 * code, so tearDown restores both.
 */
package es.sytenex.emdt.dive.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.backend.carddetail.FashionData;
import es.sytenex.emdt.dive.backend.carddetail.containers.Awards;
import es.sytenex.emdt.dive.backend.carddetail.containers.Catalog;
import es.sytenex.emdt.dive.backend.carddetail.containers.CatalogData;
import es.sytenex.emdt.dive.backend.carddetail.containers.ImageContainer;
import es.sytenex.emdt.dive.backend.carddetail.containers.Seasons;
import es.sytenex.emdt.dive.backend.carddetail.containers.Text;
import es.sytenex.emdt.dive.backend.carddetail.products.ProductData;
import es.sytenex.emdt.dive.backend.carddetail.products.TravelData;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRelData;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.restmanager.VolleyProvider;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHome;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHomeTypes.CardList;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHomeTypes.MiniCardList;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHomeTypes.TVEventList;
import es.sytenex.emdt.dive.restmanager.restmanager.Cards;
import es.sytenex.emdt.dive.restmanager.restmanager.Likes;
import es.sytenex.emdt.dive.restmanager.restmanager.Lists;
import es.sytenex.emdt.dive.restmanager.restmanager.RestService;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's answers (the data set in stubs/backend/data/cards.json) read by the managers' own
 * response parsers into the data classes: card details with containers, single and double
 * relations and products (Jackson), the home lists of each type (Jackson) and liked mini cards
 * (Gson). Each manager builds its request; the request is taken from the stopped Volley queue and
 * handed the answer body.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParsingTest {

    /**
     * Only builds and reads test JSON; the code under test parses with its own Jackson or Gson
     * setup.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    private Context context;
    private RequestQueue queue;
    private String savedBaseUrl;
    /**
     * Keyed by each card's card_id, so a later card with the same id replaces an earlier one.
     */
    private final Map<String, JsonNode> cards = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Saved so tearDown can put back whatever another test left in the static field.
        savedBaseUrl = RestService.baseUrl;
        // An existing base URL is kept; one is set only when none is present, so the managers have
        // a base to build request URLs on.
        if (RestService.baseUrl == null) {
            RestService.baseUrl = "http://127.0.0.1:9/";
        }
        VolleyProvider.init(context);
        queue = VolleyProvider.getRequestQueue();
        // A stopped queue holds requests without dispatching them, which is what parse relies on
        // to find them.
        queue.stop();
        // {BASE} is replaced with the same URL used above, so image URLs in the parsed results are
        // absolute; the thumb assertion in the home-list test expects exactly this prefix.
        String text = new String(Files.readAllBytes(
                new File("stubs/backend/data/cards.json").toPath()), StandardCharsets.UTF_8)
                .replace("{BASE}", "http://127.0.0.1:9/");
        // The file's top level is an array, and iterating the tree yields one node per card.
        for (JsonNode card : JSON.readTree(text)) {
            cards.put(card.path("card_id").asText(), card);
        }
    }

    @After
    public void tearDown() {
        if (queue != null) {
            // Cancels whatever the tests left queued, then undoes setUp's stop, so later users of
            // the queue get a running one.
            queue.cancelAll(request -> true);
            queue.start();
        }
        RestService.baseUrl = savedBaseUrl;
    }

    @Test
    public void movieDetailReadsContainersRelationsAndProducts() throws Exception {
        CardDetail movie = cardDetail("movie-night-harbour");
        assertEquals(200, movie.getHttpCode());
        assertEquals(TypeOfCard.MOVIE, TypeOfCard.getTypeOfCard(movie.getType()));

        // Containers are picked by content type and built as the class their "type" names.
        CatalogData catalog = ((Catalog) movie.getContainer(TypeOfContainer.MOVIE.getName())).getData().get(0);
        assertEquals(112, catalog.getRuntime());
        // subList(1, 2) checks only the second genre, so extra genres before or after it don't
        // affect the test.
        assertEquals(Collections.singletonList("thriller"), catalog.getGenres().subList(1, 2));
        assertTrue(catalog.getSync().isSynchronizable());
        assertEquals("en", catalog.getSync().getAudioLangs().get(1));
        assertNotNull(catalog.getSync().getTvGrid().getBroadcast());
        assertEquals("Dive Guide", ((Text) movie.getContainer(TypeOfContainer.OVERVIEW.getName()))
                .getData().get(0).getSource().getName());
        assertEquals(2, ((ImageContainer) movie.getContainer(TypeOfContainer.GALLERY.getName())).getData().size());
        assertEquals("Best Film", ((Awards) movie.getContainer(TypeOfContainer.AWARDS.getName()))
                .getData().get(0).getWinner().get(0).getTitle());
        // A content type the card doesn't have yields null rather than an exception.
        assertNull(movie.getContainer(TypeOfContainer.BIOGRAPHY.getName()));

        // Relations are single (mini cards) or duple (from/to pairs) by their "type".
        SingleRel songs = (SingleRel) movie.getRelation("movie_songs");
        assertEquals("song-harbour-waltz", songs.getData()[0].getCardId());
        DupleRelData cast = ((DupleRel) movie.getRelation("casting")).getData()[0];
        assertEquals("person-leo-marin", cast.getFrom().getCardId());
        assertEquals("character-captain-vega", cast.getTo().getCardId());
        assertEquals("plays", cast.getRelType());
        DupleRelData place = ((DupleRel) movie.getRelation("movie_locations")).getData()[0];
        assertEquals(TypeOfCard.LOCATION.getName(), place.getFrom().getType());
        // In this location pair only the "from" side is filled, so getTo() is null.
        assertNull(place.getTo());
        // The character of a fashion pair carries its looks, and each look its pieces, as the fashion
        // menu reads them.
        MiniCard character = ((DupleRel) movie.getRelation("movie_fashion")).getData()[0].getTo();
        // Index 0 relies on the data set order: the character's first relation is its looks, and
        // the look's first relation holds its pieces.
        MiniCard look = ((SingleRel) character.getRelations()[0]).getData()[0];
        SingleRel lookItems = (SingleRel) look.getRelations()[0];
        assertEquals("look_fashion", lookItems.getContentType());
        assertEquals(4, lookItems.getData().length);
        // Asking for a relation name the card doesn't have gives null.
        assertNull(movie.getRelation("wears"));

        // Products are built as the class their category names.
        CardDetail lookDetail = cardDetail("look-vega-coat");
        // Products keep the order of the data set's array: index 0 is built as FashionData and
        // index 2 as TravelData.
        ProductData[] products = lookDetail.getProducts();
        assertEquals(3, products.length);
        assertTrue(products[0] instanceof FashionData);
        TravelData hotel = (TravelData) products[2];
        assertEquals("travel", hotel.getCategory());
        assertEquals(95.0f, hotel.getPrice(), 0.001f);
        assertEquals(4.5, hotel.getRating(), 0.001);
        assertEquals("EUR", hotel.getCurrency());
        assertNotNull(hotel.getAddress());

        // A serie lists its seasons with the chapters as mini cards.
        Seasons seasons = (Seasons) cardDetail("0ce73f6d-6616-38e3-ba22-21009c91ba81").getContainer(TypeOfContainer.SEASONS.getName());
        // Season indexes start at 1 here, and the second chapter in that season is s1e2.
        assertEquals(1, seasons.getData().get(0).getSeasonIndex());
        assertEquals("chapter-coastline-s1e2", seasons.getData().get(0).getChapters().get(1).getCardId());
    }

    @Test
    public void everyCardOfTheDataSetParsesWithNoUnknownType() throws Exception {
        // HashMap order is unspecified, so each assertion carries the card id as its message to
        // say which card failed.
        for (String id : cards.keySet()) {
            CardDetail card = cardDetail(id);
            assertEquals(id, card.getCardId());
            // The test treats a null from getTypeOfCard as an unknown card type.
            assertNotNull(id, TypeOfCard.getTypeOfCard(card.getType()));
            // An unknown container, relation or product type would give a null entry.
            for (Container container : card.getInfo()) {
                assertNotNull(id, container);
            }
            for (Relation relation : card.getRelations()) {
                assertNotNull(id, relation);
                // Each relation's declared size must match the length of its data array. Any
                // relation that is neither a SingleRel nor a DupleRel would fail here with a
                // ClassCastException.
                assertEquals(id + " " + relation.getContentType(), relation.getSize(),
                        relation instanceof SingleRel ? ((SingleRel) relation).getData().length
                                : ((DupleRel) relation).getData().length);
            }
            for (ProductData product : card.getProducts()) {
                assertNotNull(id, product);
            }
        }
    }

    @Test
    public void homeListsOfEachTypeAreReadAsTheirListClass() throws Exception {
        ArrayNode body = JSON.createArrayNode();
        // The body has three rows. The "card" row holds mini forms, the "current_event" row holds
        // a full card, and the "tv_event" row holds an event object that wraps a mini card.
        ObjectNode cardsRow = body.addObject().put("type", "card").put("title", "Watch now");
        cardsRow.putArray("items").add(mini("movie-night-harbour")).add(mini("0ce73f6d-6616-38e3-ba22-21009c91ba81"));
        ObjectNode current = body.addObject().put("type", "current_event").put("title", "Live");
        current.putArray("items").add(cards.get("chapter-coastline-s1e2"));
        ObjectNode tv = body.addObject().put("type", "tv_event").put("title", "On TV");
        tv.putArray("items").addObject().put("tv_event_id", "ev-1").put("channel_id", "channel-uno")
                .put("channel_name", "Canal Uno").put("start_date", 1700000000000L)
                .set("card", mini("chapter-coastline-s1e1"));

        // The listener can be null because only the queued request's parser is run; no response is
        // ever delivered to a listener.
        new Lists(context).getListsHome(null);
        ListsHome[] lists = (ListsHome[]) parse(body.toString(), 200);

        assertEquals(3, lists.length);
        // Row types map to classes: "card" to MiniCardList, "current_event" to CardList of full
        // CardDetails, and "tv_event" to TVEventList.
        MiniCardList row = (MiniCardList) lists[0];
        assertEquals("Watch now", row.getTitle());
        assertEquals("0ce73f6d-6616-38e3-ba22-21009c91ba81", row.getItems().get(1).getCardId());
        assertEquals("http://127.0.0.1:9/images/night_harbour.png", row.getItems().get(0).getImage().getThumb());
        CardDetail live = ((CardList) lists[1]).getItems().get(0);
        CatalogData chapter = ((Catalog) live.getContainer(TypeOfContainer.CHAPTER.getName())).getData().get(0);
        assertEquals(2, chapter.getChapterIndex());
        assertEquals("channel-uno", chapter.getSync().getTvGrid().getBroadcast()[0].getChannel_id());
        TVEventData event = ((TVEventList) lists[2]).getItems().get(0);
        assertEquals("Canal Uno", event.getChannel_name());
        assertEquals("chapter-coastline-s1e1", event.getCard().getCardId());
        assertEquals(200, lists[2].getHttpCode());
    }

    @Test
    public void likedMiniCardsWithProductsAreReadByGson() throws Exception {
        ArrayNode body = JSON.createArrayNode();
        ObjectNode look = mini("look-vega-coat");
        // A liked item is the mini form plus its products and a paginate_key, all read by the
        // Gson-based parser.
        look.set("products", cards.get("look-vega-coat").get("products"));
        look.put("paginate_key", "look-vega-coat");
        body.add(look);

        new Likes(context).getLikes("false", null, null);
        // 206 rather than 200 shows that the status really reaches each MiniCard's httpCode, not a
        // default.
        MiniCard[] liked = (MiniCard[]) parse(body.toString(), 206);

        assertEquals(1, liked.length);
        assertEquals(206, liked[0].getHttpCode());
        assertEquals("look-vega-coat", liked[0].getPaginate_key());
        assertEquals("travel", liked[0].getProducts()[2].getCategory());
        assertEquals(129.9f, liked[0].getProducts()[0].getPrice(), 0.001f);
    }

    /** GET v1/cards/{id} through Cards.getCard's parser. */
    private CardDetail cardDetail(String id) throws Exception {
        // Only queues the request; parse below supplies the card's own JSON as the answer.
        new Cards(context).getCard(id, null, true);
        return (CardDetail) parse(cards.get(id).toString(), 200);
    }

    /** The card's mini form, as lists send it: no containers, no relations. */
    private ObjectNode mini(String id) {
        // deepCopy keeps the removals off the shared cards map, which later lookups still need
        // whole.
        ObjectNode mini = ((ObjectNode) cards.get(id)).deepCopy();
        mini.remove("info");
        mini.remove("relations");
        mini.remove("products");
        return mini;
    }

    /** Takes the one request the manager queued and runs its response parser on the body. */
    private Object parse(String body, int status) throws Exception {
        // The predicate records each request and returns true, so a single cancelAll both collects
        // and cancels. Requests cancelled by earlier parse calls stay in the stopped queue, and
        // isCanceled skips them; in the movie test cardDetail runs three times and each call must
        // find exactly one new request.
        final List<Request<?>> queued = new ArrayList<>();
        queue.cancelAll(request -> !request.isCanceled() && queued.add(request));
        assertEquals(1, queued.size());
        Map<String, String> headers = new HashMap<>();
        // Gives the parser a UTF-8 charset to read from the headers.
        headers.put("Content-Type", "application/json; charset=utf-8");
        // The arguments are the status, the body, the headers, notModified false, and a network
        // time of 0 ms.
        NetworkResponse response = new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8), headers, false, 0);
        // getDeclaredMethod looks only at the request's concrete class, so it fails if that class
        // inherits the method instead of overriding it. setAccessible is needed because the method
        // is protected.
        Method parser = queued.get(0).getClass().getDeclaredMethod("parseNetworkResponse", NetworkResponse.class);
        parser.setAccessible(true);
        Response<?> parsed = (Response<?>) parser.invoke(queued.get(0), response);
        // A parse error produces a failed Response, so this catches bodies the parser rejects.
        assertTrue(parsed.isSuccess());
        // The raw result is returned, and each caller casts it to the type its manager produces.
        return parsed.result;
    }
}
