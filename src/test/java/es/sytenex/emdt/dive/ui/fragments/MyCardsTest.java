/*
 * Checks the likes screen against the local backend through an AppHost started at the home screen.
 * The test likes seven distinct cards taken from the home lists, in list order, so the last one
 * liked is the newest. It then expects a first page of five cards and the remaining two after a
 * scroll. Finally it expects the first grid cell to open that newest card.
 */
package es.sytenex.emdt.dive.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.sytenex.emdt.dive.AppHost;
import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.TestBackend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * My cards, opened from the home likes icon: the user's liked cards, newest first, one backend
 * page at a time as the grid scrolls.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCardsTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void likedCardsComePageByPageNewestFirst() throws Exception {
        final Activity home = HomeListsTest.startHome(host);
        // Seven cards of the home lists are liked, more than one backend page of five.
        Set<String> ids = new LinkedHashSet<>();
        JSONArray lists = new JSONArray(host.get("v1/lists/emdt"));
        for (int i = 0; i < lists.length(); i++) {
            JSONArray items = lists.getJSONObject(i).getJSONArray("items");
            for (int j = 0; j < items.length(); j++) {
                ids.add(items.getJSONObject(j).getString("card_id"));
            }
        }
        // subList(0, 7) throws if the home lists hold fewer than seven distinct cards.
        List<String> liked = new ArrayList<>(ids).subList(0, 7);
        for (String id : liked) {
            host.post("v1/likes/" + id);
        }

        home.findViewById(R.id.home_likes_icon).performClick();
        TestBackend.await(() -> home.findViewById(R.id.profile_recyclerview) != null, 5000);
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.profile_recyclerview);
        // The count stops at 5 until the next page is fetched, so this proves the first request
        // returned one page only.
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 5, 15000);
        assertEquals(home.getString(R.string.PROFILE_TITLE),
                ((TextView) home.findViewById(R.id.dive_toolbar_title)).getText().toString());
        assertTrue(((AppCompatActivity) home).getSupportActionBar().isShowing());

        // Scrolling far past the end of the five cells triggers the next page load; the count then
        // reaches 7, that is 5 + 2.
        grid.scrollBy(0, 5000);
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 7, 15000);

        grid.scrollToPosition(0);
        TestBackend.await(() -> grid.findViewHolderForAdapterPosition(0) != null, 5000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        // The newest-first order means position 0 holds liked.get(6), the seventh and last card
        // liked.
        assertEquals(liked.get(6), opened.getStringExtra("CARD_ID"));
    }
}
