/*
 * Loads the stub card set into a map keyed by card_id before each test. Tests change a deep copy
 * of a card's JSON, either doubling a relation's first entry or replacing the overview text, and
 * turn it into a CardDetail with a lenient, field-based mapper. The result goes either to a
 * module's validate or to an OverviewHolder's configure. One test builds a LinearListLayout
 * directly and counts the rows and separators it adds as children.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.BelongToSingle;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.Carry;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.InterpretedBy;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.InterpretedBySingle;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.Overview;
import es.sytenex.emdt.dive.touchvie_front.ui.views.LinearListLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Card-detail module rules that the per-type card screens rest on, on cards of the stub data set
 * read as the app reads them: which module of a single/list pair shows for a relation's size, and
 * the expandable text of the text modules.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleRulesTest {

    /**
     * Only reads the raw tree; turning a card into a CardDetail goes through the separately
     * configured mapper in card.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Rebuilt by setUp for every test and never changed afterwards, because every edit works on a
     * deepCopy; a repeated card_id would keep the last card read.
     */
    private final Map<String, JsonNode> cards = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // The {BASE} placeholder in the stub file's URLs is replaced with a fixed local base
        // before parsing, and the relative path needs the project directory as working directory.
        String text = new String(Files.readAllBytes(new File("stubs/backend/data/cards.json").toPath()),
                StandardCharsets.UTF_8).replace("{BASE}", "http://127.0.0.1:9/");
        // The file's top level is an array, and iterating a JsonNode array yields its cards one by
        // one.
        for (JsonNode card : JSON.readTree(text)) {
            cards.put(card.path("card_id").asText(), card);
        }
    }

    /** The card as the app's card manager parses it, after an optional change of its JSON. */
    private CardDetail card(JsonNode json) throws Exception {
        // Unknown JSON properties are ignored instead of failing, and private fields are filled
        // directly whatever getters or setters exist.
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        return mapper.treeToValue(json, CardDetail.class);
    }

    /** Doubles the first entry of the relation with the given content type. */
    private JsonNode withTwo(String cardId, String relation) {
        // Copied so the shared map keeps the original card for the other assertions of the same
        // test.
        JsonNode json = cards.get(cardId).deepCopy();
        // Assumes each matching relation has a non-empty data array: data [A] becomes [A, A], so
        // the relation's size goes from one to two.
        for (JsonNode rel : json.path("relations")) {
            if (relation.equals(rel.path("content_type").asText())) {
                ((ArrayNode) rel.path("data")).add(rel.path("data").get(0).deepCopy());
            }
        }
        return json;
    }

    /**
     * The second argument to validate is false in every call here.
     */
    @Test
    public void singleModulesShowForExactlyOneRelatedCardAndListModulesForMore() throws Exception {
        CardDetail character = card(cards.get("character-captain-vega"));
        // With the stub's single played_by actor, only the single module accepts the card; after
        // withTwo the two modules swap answers.
        assertTrue(new InterpretedBySingle().validate(character, false));
        assertFalse(new InterpretedBy().validate(character, false));
        CardDetail twoActors = card(withTwo("character-captain-vega", "played_by"));
        assertFalse(new InterpretedBySingle().validate(twoActors, false));
        assertTrue(new InterpretedBy().validate(twoActors, false));

        assertTrue(new BelongToSingle().validate(card(cards.get("chapter-coastline-s1e1")), false));
        assertFalse(new BelongToSingle().validate(card(withTwo("chapter-coastline-s1e1", "is_chapter_of")), false));
        // Carry accepts the look with its one wearer and rejects it once worn_by holds two
        // entries.
        assertTrue(new Carry().validate(card(cards.get("look-vega-coat")), false));
        assertFalse(new Carry().validate(card(withTwo("look-vega-coat", "worn_by")), false));
        // A card without the relation shows neither.
        assertFalse(new Carry().validate(card(cards.get("movie-night-harbour")), false));
    }

    @Test
    public void aListGivenItsOwnSeparatorViewSeparatesEveryRow() {
        Context context = RuntimeEnvironment.getApplication();
        LinearListLayout list = new LinearListLayout(context);
        View separator = new View(context);
        separator.setBackgroundColor(Color.BLACK);
        // The last argument is the separator view the list repeats between rows.
        list.setList(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}), true, separator);
        // Three rows and the two separators between them give 5 children, so nothing follows the
        // last row.
        assertEquals(5, list.getChildCount());
        list.notifyDataSetChanged(true, separator, context);
        // Refreshing with the same separator rebuilds the children instead of appending, so the
        // count stays 5.
        assertEquals(5, list.getChildCount());
        // In row, separator, row, separator, row order, index 3 is the second separator, which
        // carries the ColorDrawable from setBackgroundColor.
        assertTrue(list.getChildAt(3).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void longOverviewIsTrimmedWithMoreUntilExpanded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The holder's layout is inflated from this context, so the app theme is set first.
        context.setTheme(R.style.AppTheme);
        ObjectNode movie = (ObjectNode) cards.get("movie-night-harbour").deepCopy();
        // Only info containers whose content_type is overview get six lines, in the first entry of
        // their data.
        for (JsonNode container : movie.path("info")) {
            if ("overview".equals(container.path("content_type").asText())) {
                ((ObjectNode) container.path("data").get(0)).put("text", "One\nTwo\nThree\nFour\nFive\nSix");
            }
        }
        // The holder's more and text fields are read directly by the assertions below.
        OverviewHolder holder = (OverviewHolder) new Overview().getViewHolder(LayoutInflater.from(context), new LinearLayout(context));
        holder.configure(card(movie), Picasso.with(context), context, null, null);

        assertEquals(View.VISIBLE, holder.more.getVisibility());
        assertTrue(holder.text.isTextTrimmed());
        // Clicking more expands the text in place and hides the button, so the last line, Six,
        // appears.
        holder.more.performClick();
        assertFalse(holder.text.isTextTrimmed());
        assertEquals(View.GONE, holder.more.getVisibility());
        assertTrue(holder.text.getText().toString().contains("Six"));

        // A short overview shows whole, with no "more".
        OverviewHolder shortHolder = (OverviewHolder) new Overview().getViewHolder(LayoutInflater.from(context), new LinearLayout(context));
        // The unchanged stub overview is short enough that no trimming happens.
        shortHolder.configure(card(cards.get("movie-night-harbour")), Picasso.with(context), context, null, null);
        assertEquals(View.GONE, shortHolder.more.getVisibility());
    }
}
