/*
 * Opens the Carousel activity directly through Robolectric and checks the screens outside the card
 * list. Each test builds the activity with the intent extras that one of the two syncs would give
 * it. setUp starts the backend, creates DiveService and reports a connected Wi-Fi network.
 * openAudio or openTv builds the activity and keeps its controller. tearDown winds that controller
 * down before it destroys the service, joins the carousel threads and restores the saved default
 * SSLContext. Each test waits with CarouselTest.play, then clicks through the screen and checks
 * that the activity finishes or what it started.
 */
package es.sytenex.emdt.dive.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import es.sytenex.emdt.dive.AppHost;
import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.TestBackend;
import es.sytenex.emdt.dive.core.DiveService;
import es.sytenex.emdt.dive.ui.fragments.children.CarouselEndChapterFragment;
import es.sytenex.emdt.dive.ui.fragments.children.CarouselExitFragment;
import es.sytenex.emdt.dive.ui.fragments.children.SynchroWaitingFragment;


import javax.net.ssl.SSLContext;

/**
 * The carousel's other screens: the TV channel's commercial break (channel-tres of the data set's
 * tv.json is in a break of chapter-coastline-s1e2), the end of a chapter, the movie off (channel-uno
 * does not show the movie), the exit screen and the share cell.
 */
@RunWith(RobolectricTestRunner.class)
public class CarouselScreensTest {

    /**
     * Movie id used by the audio-sync tests and, on channel-uno, by the movie-off test.
     */
    private static final String MOVIE = "movie-night-harbour";
    /**
     * Chapter id opened by the commercial-break and end-of-chapter tests.
     */
    private static final String CHAPTER = "chapter-coastline-s1e2";

    private ServiceController<DiveService> service;
    /**
     * Null until a test opens the carousel, which is why tearDown checks it.
     */
    private ActivityController<Carousel> controller;
    private SSLContext hostDefault;

    @Before
    public void setUp() throws Exception {
        // Saved so that tearDown can put the JVM's previous default SSLContext back.
        hostDefault = TestBackend.useJvmTls();
        TestBackend.start();
        service = Robolectric.buildService(DiveService.class).create();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network through the shadow ConnectivityManager, so
        // any check of the connection type sees Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs pause, stop and destroy in lifecycle order, and does so before the service is
            // destroyed.
            controller.pause().stop().destroy();
        }
        service.destroy();
        // Waits for the carousel's threads so that none of them runs on into the next test.
        AppHost.joinCarouselThreads();
        SSLContext.setDefault(hostDefault);
    }

    /** The Carousel as the audio sync opens it, at second {@code second}. */
    private Carousel openAudio(String movieId, boolean isMovie, float second) {
        // is_tdt false selects the audio path and carousel_time is the movie second to start at; a
        // timeratio of 1 keeps movie time at wall-clock speed, as CarouselTest.play expects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Carousel.class)
                .putExtra("movie_id", movieId).putExtra("movie_name", "Night Harbour")
                .putExtra("is_movie", isMovie).putExtra("is_tdt", false)
                .putExtra("carousel_time", second).putExtra("carousel_timeratio", 1f);
        // setup() runs create, start, resume and makes the activity visible, so the returned
        // activity is already shown.
        controller = Robolectric.buildActivity(Carousel.class, intent).setup();
        return controller.get();
    }

    /** The Carousel as the channel sync opens it, tuned to {@code channelId}. */
    private Carousel openTv(String movieId, boolean isMovie, String channelId) {
        // No carousel_time or movie_name is put here; the tests that use this wait for what the
        // channel reports.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Carousel.class)
                .putExtra("movie_id", movieId).putExtra("is_movie", isMovie).putExtra("is_tdt", true)
                .putExtra("channel_id", channelId);
        controller = Robolectric.buildActivity(Carousel.class, intent).setup();
        return controller.get();
    }

    /**
     * The fragment in the container with that id: the card area R.id.carousel or the whole screen
     * android.R.id.content.
     */
    private static Fragment content(Carousel carousel, int id) {
        return carousel.getSupportFragmentManager().findFragmentById(id);
    }

    @Test
    public void commercialBreakShowsItsCell() {
        final Carousel carousel = openTv(CHAPTER, false, "channel-tres");
        CarouselTest.play(() -> CarouselTest.cards(carousel).contains("Commercial break"), 30);
        // cards reads the list again, so this check runs on the current cells rather than on the
        // ones the wait saw.
        assertTrue(CarouselTest.cards(carousel).contains("The cards go on when the movie comes back."));
    }

    @Test
    public void endOfTheChapterShowsItsScreen() {
        // Second 3056 lies close enough to the chapter's end for the end screen to come within the
        // 15 s wait.
        final Carousel carousel = openAudio(CHAPTER, false, 3056);
        CarouselTest.play(() -> content(carousel, R.id.carousel) instanceof CarouselEndChapterFragment, 15);
        View screen = content(carousel, R.id.carousel).getView();
        assertTrue(CarouselTest.texts(screen).contains("The chapter has ended"));
        screen.findViewById(R.id.fragment_carousel_end_chapter_ok).performClick();
        // Checked straight after the click with no looper idle, so the OK button finishes the
        // activity synchronously.
        assertTrue(carousel.isFinishing());
    }

    @Test
    public void aBroadcastToComeShowsOneWaitingScreen() {
        // Canal Uno airs S01E01 after the chapter on air now: the channel says "ready", once.
        final Carousel carousel = openTv("chapter-coastline-s1e1", false, "channel-uno");
        CarouselTest.play(() -> content(carousel, android.R.id.content) instanceof SynchroWaitingFragment, 30);
        // Three checks of the channel stand-in later (one each 2 s), no further screen was stacked.
        int stacked = carousel.getSupportFragmentManager().getBackStackEntryCount();
        // Waits 6 s of wall time; play's 10 s limit is not reached, and its loop keeps running the
        // looper's ticks meanwhile.
        final long until = System.currentTimeMillis() + 6000;
        CarouselTest.play(() -> System.currentTimeMillis() > until, 10);
        // A repeated ready answer that stacked another screen would have raised the back-stack
        // count.
        assertEquals(stacked, carousel.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void movieOffShowsItsNoticeAndCloses() {
        // Canal Uno is showing the chapter, not the movie: the channel says "off".
        final Carousel carousel = openTv(MOVIE, true, "channel-uno");
        // Both checks are needed, since the latest dialog may be of another kind or already
        // dismissed.
        CarouselTest.play(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 30);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The broadcast has been interrupted.",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper before finishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(carousel.isFinishing());
    }

    @Test
    public void closeShowsTheExitScreenWhichLeaves() {
        final Carousel carousel = openAudio(MOVIE, true, 60);
        // Waits for cells so that the carousel is running before close is tapped.
        CarouselTest.play(() -> !CarouselTest.cards(carousel).isEmpty(), 10);
        carousel.findViewById(R.id.carousel_close).performClick();
        // Lets the posted fragment transaction run, so the exit screen is in android.R.id.content
        // when it is read.
        ShadowLooper.idleMainLooper();
        Fragment exit = content(carousel, android.R.id.content);
        assertTrue(exit instanceof CarouselExitFragment);
        assertTrue(CarouselTest.texts(exit.getView()).contains("Leave the cards of this movie?"));

        // Back keeps the cards; leaving closes the carousel with its result.
        exit.getView().findViewById(R.id.fragment_exit_carousel_back).performClick();
        ShadowLooper.idleMainLooper();
        // After Back, the content container holds something other than the exit screen, possibly
        // nothing.
        assertTrue(!(content(carousel, android.R.id.content) instanceof CarouselExitFragment));
        carousel.findViewById(R.id.carousel_close).performClick();
        ShadowLooper.idleMainLooper();
        // The second close shows a new exit screen, which is looked up again because the first one
        // was removed.
        content(carousel, android.R.id.content).getView().findViewById(R.id.fragment_exit_carousel_ok).performClick();
        assertTrue(carousel.isFinishing());
        assertEquals("backFromCarousel", shadowOf(carousel).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void shareCellSharesTheMovie() {
        // Synced in the middle of a scene, the carousel offers sharing the movie.
        final Carousel carousel = openAudio(MOVIE, true, 125);
        CarouselTest.play(() -> CarouselTest.cards(carousel).contains("Enjoying the movie?"), 10);
        View share = CarouselTest.withText(carousel.findViewById(R.id.carousel_view), "Enjoying the movie?");
        // Climbs from the matched text to the nearest ancestor that has a click listener, which is
        // the cell that gets tapped.
        while (!share.hasOnClickListeners()) {
            share = (View) share.getParent();
        }
        share.performClick();
        // Sharing goes through a chooser that wraps the ACTION_SEND intent, so the send is read
        // from EXTRA_INTENT.
        Intent chooser = shadowOf(carousel).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected text holds the same name that openAudio passes as movie_name.
        assertEquals("I am watching Night Harbour with EMDT cards: https://link.example/emdt",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
