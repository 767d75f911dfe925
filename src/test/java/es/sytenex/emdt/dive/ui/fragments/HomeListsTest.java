/*
 * Checks that home, started as the launcher starts it, shows the backend's lists as rows and that
 * a card of a row opens its detail. Each test starts home through startHome, which waits until the
 * row container has children. Expected rows are read back from the same backend through host.get
 * and matched to the views by position. The countdown test first switches channels off through
 * host.post and then resumes home, so the header is rebuilt from the changed channel state.
 */
package es.sytenex.emdt.dive.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.sytenex.emdt.dive.AppHost;
import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.TestBackend;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHome;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHomeTypes.MiniCardList;
import es.sytenex.emdt.dive.ui.activities.CardDetail;
import es.sytenex.emdt.dive.ui.activities.Dive;
import es.sytenex.emdt.dive.ui.fragments.adapters.HomeListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Home as the launcher opens it: the backend's lists as rows, and a card of a row opening the card
 * detail.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    /**
     * One host per test instance, so each test gets a fresh one; tearDown stops it.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    /** The lists the backend sends, without the current event that home shows in its header. */
    private List<JSONObject> backendRows() throws Exception {
        // Order is kept as the backend sends it, because the tests compare each entry with the row
        // view at the same index.
        JSONArray lists = new JSONArray(host.get("v1/lists/emdt"));
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < lists.length(); i++) {
            // Rows of type current_event are dropped because home shows that list in its header
            // rather than as a row, so leaving them in would shift every index by one.
            if (!"current_event".equals(lists.getJSONObject(i).getString("type"))) {
                rows.add(lists.getJSONObject(i));
            }
        }
        return rows;
    }

    public static ViewGroup homeRows(Activity home) {
        return (ViewGroup) home.findViewById(R.id.chapter_list_linearlist);
    }

    /** The list rows of home, without the separator lines between them. */
    public static List<View> rowViews(Activity home) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < homeRows(home).getChildCount(); i++) {
            // Only children holding a row title view count as rows, which keeps separator lines
            // out of the indices.
            if (homeRows(home).getChildAt(i).findViewById(R.id.home_row_txt) != null) {
                rows.add(homeRows(home).getChildAt(i));
            }
        }
        return rows;
    }

    public static Activity startHome(AppHost host) {
        final Activity home = host.startToHome();
        assertTrue(home instanceof Dive);
        // Home fills its rows only after the backend answers, so the test waits (limit 20000) for
        // the container to exist and hold at least one child.
        TestBackend.await(() -> homeRows(home) != null && homeRows(home).getChildCount() > 0, 20000);
        return home;
    }

    @Test
    public void homeShowsTheBackendListsAsRows() throws Exception {
        Activity home = startHome(host);
        List<JSONObject> expected = backendRows();
        // At least two lists are required so that the positional comparison means something and so
        // that the next test can use the row at index 1.
        assertTrue(expected.size() > 1);

        List<View> rows = rowViews(home);
        assertEquals(expected.size(), rows.size());
        for (int i = 0; i < expected.size(); i++) {
            View row = rows.get(i);
            assertEquals(expected.get(i).getString("title"),
                    ((TextView) row.findViewById(R.id.home_row_txt)).getText().toString());
            RecyclerView cards = (RecyclerView) row.findViewById(R.id.home_row_recycler);
            // The adapter of each row's cards must hold exactly as many items as that list's items
            // array.
            assertEquals(expected.get(i).getJSONArray("items").length(), cards.getAdapter().getItemCount());
        }
        // Once the rows are shown, the loading spinner must be gone and not just hidden.
        assertEquals(View.GONE, home.findViewById(R.id.dive_progress).getVisibility());

        // A row bound again, as a recycling list rebinds it, keeps its one spacing decoration.
        MiniCardList list = new MiniCardList();
        list.setData(new ArrayList<MiniCard>());
        HomeListAdapter adapter = new HomeListAdapter(home, new ArrayList<ListsHome>(Collections.singletonList(list)), null);
        // The first call inflates a new row because it gets a null view; the second call passes
        // that row back as the view to reuse, as a recycling list would.
        View row = adapter.getView(0, null, homeRows(home));
        adapter.getView(0, row, homeRows(home));
        assertEquals(1, ((RecyclerView) row.findViewById(R.id.home_row_recycler)).getItemDecorationCount());
    }

    @Test
    public void aCardOfARowOpensItsDetail() throws Exception {
        Activity home = startHome(host);
        // The first item of the second backend list, whose ids the opened detail must carry.
        JSONObject second = backendRows().get(1).getJSONArray("items").getJSONObject(0);

        final RecyclerView cards = (RecyclerView) rowViews(home).get(1).findViewById(R.id.home_row_recycler);
        // The row's RecyclerView creates its card views only after layout, so the test waits for a
        // first child before clicking it.
        TestBackend.await(() -> cards.getChildCount() > 0, 5000);
        cards.getChildAt(0).findViewById(R.id.home_generic_item_img).performClick();

        // Robolectric records the intent instead of starting the activity, so the test checks its
        // target class and the card id and type extras.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CardDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals(second.getString("card_id"), opened.getStringExtra("CARD_ID"));
        assertEquals(second.getString("type"), opened.getStringExtra("CARD_TYPE"));
    }

    @Test
    public void withTheChapterOnNoneOfItsChannelsHomeCountsTheMinutesToTheNext() throws Exception {
        final Activity home = startHome(host);
        // The user turns off the channels that air the chapter on now (the app's own TV channel
        // setting, made elsewhere), and comes back to home: its header counts down to the next
        // chapter instead, in whole minutes rounded up.
        host.post("v1/tv/channels?id=channel-uno&is_active=false");
        host.post("v1/tv/channels?id=channel-tres&is_active=false");
        // The header is computed again when home resumes, which is why the posts come first.
        host.resumeHome();
        final TextView left = (TextView) home.findViewById(R.id.home_time_to_next_chapter);
        TestBackend.await(() -> home.findViewById(R.id.next_chapter_upcoming).getVisibility() == View.VISIBLE
                && left.getText().length() > 0, 10000);

        long start = Long.parseLong(new JSONObject(host.get("config/emdt/upcoming")).getString("chapter_datetime"));
        // Rounds the remaining milliseconds up to whole minutes: with 90000 ms left, (90000 +
        // 59999) / 60000 = 2.
        long minutes = (start - System.currentTimeMillis() + 59999) / 60000;
        String label = left.getText().toString();
        // Home computed its label earlier than now was read here, so its rounded-up count may be
        // one minute higher; both values are accepted. For 125 minutes the label is 00D:02H:05M.
        assertTrue(label + " for " + minutes + " minutes", label.equals(String.format("00D:%02dH:%02dM", minutes / 60, minutes % 60))
                || label.equals(String.format("00D:%02dH:%02dM", (minutes + 1) / 60, (minutes + 1) % 60)));
    }
}
