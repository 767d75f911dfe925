package es.sytenex.emdt.dive.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import es.sytenex.emdt.dive.AppHost;
import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.TestBackend;
import es.sytenex.emdt.dive.ui.fragments.HomeListsTest;
import es.sytenex.emdt.dive.ui.fragments.children.NoWifiFragment;
import es.sytenex.emdt.dive.ui.fragments.children.SynchroTdtFragment;

import java.time.Duration;

import javax.net.ssl.SSLContext;

/**
 * Sync by TV channel from the app's start: home's Series row → the chapter on air (S01E02 of the
 * app's series, on Canal Uno and Canal Tres in the data set's tv.json) → its header's "Dive in" →
 * the channel; the carousel opens once the channel says "playing". Without Wi-Fi the advice screen
 * comes first.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSyncTest {

    static final String CHAPTER = "chapter-coastline-s1e2";

    private final AppHost host = new AppHost();
    private SSLContext hostDefault;

    @Before
    public void setUp() {
        // Returns the JVM's default SSL context, which tearDown restores.
        hostDefault = TestBackend.useJvmTls();
        // Wi-Fi by default; the no-Wi-Fi test switches to mobile itself.
        useNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        host.stop();
        SSLContext.setDefault(hostDefault);
    }

    static void useNetwork(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected, of the given type, subtype 0 and available.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * From the app's start to the chapter's card detail, and a tap on its header's poster, which
     * offers "Dive in": the card detail, with the dialog asking which channel the user watches.
     */
    static CardDetail diveInFromHome(AppHost host) {
        Activity home = HomeListsTest.startHome(host);
        RecyclerView series = null;
        for (View row : HomeListsTest.rowViews(home)) {
            // Found by title, not by position; the last row titled Series wins.
            if ("Series".equals(((TextView) row.findViewById(R.id.home_row_txt)).getText().toString())) {
                series = (RecyclerView) row.findViewById(R.id.home_row_recycler);
            }
        }
        // The series, then its chapters; the chapter on air is the third.
        series.scrollToPosition(2);
        final RecyclerView row = series;
        TestBackend.await(() -> row.findViewHolderForAdapterPosition(2) != null, 5000);
        row.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.home_generic_item_img).performClick();
        final CardDetail card = host.follow(home);
        assertEquals(CHAPTER, card.getIntent().getStringExtra("CARD_ID"));
        // The poster is tapped only once the "Dive in" container shows.
        TestBackend.await(() -> card.findViewById(R.id.lay_mheader_poster) != null
                && card.findViewById(R.id.dive_in_container).getVisibility() == View.VISIBLE, 15000);
        card.findViewById(R.id.lay_mheader_poster).performClick();
        return card;
    }

    /** Taps the row of the channel dialog that reads {@code text}. */
    static void choose(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter rows = dialog.getListView().getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (text.equals(rows.getItem(i).toString())) {
                shadowOf(dialog.getListView()).performItemClick(i);
                // Runs the click's posted work before returning, so the next activity has been
                // started.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The chapter's carousel synchronised by Canal Uno, from the app's start, once it shows cards. */
    static Carousel carouselByChannel(AppHost host) {
        CardDetail card = diveInFromHome(host);
        choose("Canal Uno");
        PreCarouselActivity sync = host.follow(card);
        assertEquals("Tune your TV to Canal Uno",
                ((TextView) sync.findViewById(R.id.fragment_synchro_tune_channel_title)).getText().toString());
        sync.findViewById(R.id.fragment_synchro_tune_channel_btn).performClick();
        assertTrue(sync.isFinishing());
        final Carousel carousel = host.follow(sync);
        assertTrue(carousel.getIntent().getBooleanExtra("is_tdt", false));
        // The carousel waits on the "synchronising with TV" screen until the channel plays.
        assertTrue(carousel.getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof SynchroTdtFragment);
        final RecyclerView cards = (RecyclerView) carousel.findViewById(R.id.carousel_view);
        // A 30 s wall-clock budget, stepped the same way as CarouselTest.play.
        long end = System.currentTimeMillis() + 30000;
        // Both must hold: the sync screen replaced, and at least one card in the list.
        while (carousel.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SynchroTdtFragment
                || cards.getAdapter().getItemCount() == 0) {
            assertTrue("still synchronising", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return carousel;
    }

    @Test
    public void chapterOnAirFromHomeSyncsByItsChannel() {
        Carousel carousel = carouselByChannel(host);
        assertEquals(CHAPTER, carousel.getIntent().getStringExtra("movie_id"));
        assertEquals("channel-uno", carousel.getIntent().getStringExtra("channel_id"));
    }

    @Test
    public void withoutWifiTheAdviceComesBeforeTheCarousel() {
        useNetwork(ConnectivityManager.TYPE_MOBILE);
        CardDetail card = diveInFromHome(host);
        choose("Canal Uno");
        PreCarouselActivity sync = host.follow(card);

        sync.findViewById(R.id.fragment_synchro_tune_channel_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(sync.getSupportFragmentManager().findFragmentByTag("NO_WIFI") instanceof NoWifiFragment);
        // While the advice shows, nothing has been started yet.
        assertNull(shadowOf(sync).getNextStartedActivity());

        // The advice's start button still goes on to the carousel.
        sync.findViewById(R.id.fragment_synchro_start_start).performClick();
        assertTrue(sync.isFinishing());
        assertEquals(Carousel.class.getName(), shadowOf(sync).getNextStartedActivity().getComponent().getClassName());
    }
}
