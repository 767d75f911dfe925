/*
 * Drives the carousel reached by channel sync through each entry of its bottom menu in a
 * Robolectric run. Setup switches the JVM to the backend's TLS context and reports a Wi-Fi
 * network, and teardown stops the app host and restores the saved default SSLContext. The test
 * opens the menu once. For each entry it waits for the entry, clicks it, waits for a resumed page
 * in the option container, checks that page, presses Back and waits for the menu to be resumed
 * before going on. All waits go through CarouselTest.play, which ticks the main looper in 200 ms
 * steps and fails once its limit in seconds passes.
 */
package es.sytenex.emdt.dive.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.sytenex.emdt.dive.AppHost;
import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.TestBackend;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.ShopView;

import javax.net.ssl.SSLContext;

/**
 * The carousel's bottom menu, from the app's start (the chapter on air, synchronised by its
 * channel): every entry opens its page in turn, with Back between, and the app stays responsive.
 */
@RunWith(RobolectricTestRunner.class)
public class CarouselMenuTest {

    private final AppHost host = new AppHost();
    private SSLContext hostDefault;

    @Before
    public void setUp() {
        // Keeps the SSLContext that useJvmTls returns so that tearDown can set it back as the JVM
        // default and later tests do not inherit this one.
        hostDefault = TestBackend.useJvmTls();
        ChannelSyncTest.useNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        host.stop();
        SSLContext.setDefault(hostDefault);
    }

    /**
     * The page shown in the option_menu_process container, or null when none is open; the end of
     * each pass relies on that null.
     */
    private static Fragment content(FragmentManager fragments) {
        return fragments.findFragmentById(R.id.option_menu_process);
    }

    @Test
    public void everyEntryOpensInTurnAndTheShopsLikeReachesTheBackend() {
        final Carousel carousel = ChannelSyncTest.carouselByChannel(host);
        final FragmentManager fragments = carousel.getSupportFragmentManager();
        CarouselTest.openMenu(carousel);

        // Cast is listed first and last, so its page is opened again after every other entry has
        // been opened and closed.
        int[] entries = {R.id.fragment_menu_carousel_cast, R.id.fragment_menu_carousel_merchandising,
                R.id.fragment_menu_carousel_places, R.id.fragment_menu_carousel_music,
                R.id.fragment_menu_carousel_funfacts, R.id.fragment_menu_carousel_other,
                R.id.fragment_menu_carousel_cast};
        for (final int entry : entries) {
            // Looked up on each pass from whichever CAROUSEL_MENU fragment is current at that
            // moment.
            final View item = fragments.findFragmentByTag("CAROUSEL_MENU").getView().findViewById(entry);
            // Cast and Merchandising come from the chapter's card; the others once their cards showed.
            CarouselTest.play(() -> entry == R.id.fragment_menu_carousel_cast
                    || entry == R.id.fragment_menu_carousel_merchandising
                    || Boolean.TRUE.equals(item.getTag(R.id.AVAILABLE)), 10);
            item.performClick();
            // Waits up to 5 s for a resumed fragment in the container; content is called twice
            // because the first call guards the second against null.
            CarouselTest.play(() -> content(fragments) != null && content(fragments).isResumed(), 5);

            View page = content(fragments).getView();
            if (entry == R.id.fragment_menu_carousel_cast) {
                assertTrue(CarouselTest.texts(page).contains("Leo Marin"));
            } else if (entry == R.id.fragment_menu_carousel_places) {
                final RecyclerView list = (RecyclerView) page.findViewById(R.id.category_recyclerview);
                // Passes once the list has an adapter with at least one row; otherwise play fails
                // after 5 s.
                CarouselTest.play(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5);
            } else if (entry == R.id.fragment_menu_carousel_music) {
                // A song's row opens its card.
                final RecyclerView list = (RecyclerView) page.findViewById(R.id.category_recyclerview);
                CarouselTest.play(() -> list.getChildCount() > 0, 5);
                list.getChildAt(0).findViewById(R.id.rel_musicrow_container).performClick();
                assertEquals("song-harbour-waltz", shadowOf(carousel).getNextStartedActivity().getStringExtra("CARD_ID"));
            } else if (entry == R.id.fragment_menu_carousel_merchandising) {
                assertTrue(content(fragments) instanceof ShopView);
                final ImageView like = (ImageView) page.findViewById(R.id.imgv_shopactivity_like);
                // Kept so it can be compared by reference below: any new Drawable object set on
                // the view counts as the liked look.
                final Drawable unliked = like.getDrawable();
                like.performClick();
                // The click must reach the backend, whose likes record then holds the chapter id.
                TestBackend.await(() -> TestBackend.inspect("likes").contains(ChannelSyncTest.CHAPTER), 10000);
                // The answer reaches the shop, which shows the like.
                TestBackend.await(() -> like.getDrawable() != unliked, 10000);
                // Unliked, and left before the answer: the answer reaches a shop that is gone.
                like.performClick();
            }

            carousel.onBackPressed();
            if (entry == R.id.fragment_menu_carousel_merchandising) {
                // For Merchandising only: the second click's unlike must still reach the backend
                // even though Back closed the shop first.
                TestBackend.await(() -> !TestBackend.inspect("likes").contains(ChannelSyncTest.CHAPTER), 10000);
            }
            // The pass ends only with no option fragment, an empty container and a resumed menu,
            // so the next entry is clicked on a live menu.
            CarouselTest.play(() -> fragments.findFragmentByTag("CAROUSEL_MENU_OPTION") == null
                    && content(fragments) == null && fragments.findFragmentByTag("CAROUSEL_MENU").isResumed(), 5);
        }

        // About opens the card detail of what is playing.
        fragments.findFragmentByTag("CAROUSEL_MENU").getView().findViewById(R.id.fragment_menu_carousel_about).performClick();
        assertEquals(ChannelSyncTest.CHAPTER,
                shadowOf(carousel).getNextStartedActivity().getStringExtra("CARD_ID"));
    }
}
