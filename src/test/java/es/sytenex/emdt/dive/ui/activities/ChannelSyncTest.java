package es.sytenex.emdt.dive.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.TestBackend;
import es.sytenex.emdt.dive.core.DiveService;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.ui.fragments.children.NoWifiFragment;
import es.sytenex.emdt.dive.ui.fragments.children.SynchroTdtFragment;

import java.time.Duration;

import javax.net.ssl.SSLContext;

/**
 * Sync by TV channel from a movie card: the channel of the data set's tv.json that is showing the
 * movie says "playing", and the carousel opens at that point of the movie; without Wi-Fi the
 * advice screen comes first.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSyncTest {

    private static final String MOVIE = "movie-night-harbour";

    private ServiceController<DiveService> service;
    private ActivityController<Carousel> controller;

    private SSLContext hostDefault;

    @Before
    public void setUp() throws Exception {
        // The socket client hands SSLContext.getDefault() to OkHttp, which can only use the JVM's
        // own TLS provider here, not the Conscrypt one the Android host installs as default.
        hostDefault = SSLContext.getDefault();
        SSLContext jvm = SSLContext.getInstance("TLS", "SunJSSE");
        jvm.init(null, null, null);
        SSLContext.setDefault(jvm);
        TestBackend.start();
        service = Robolectric.buildService(DiveService.class).create();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        service.destroy();
        SSLContext.setDefault(hostDefault);
    }

    @Test
    public void playingChannelOpensTheCarousel() {
        Intent cardIntent = new Intent(RuntimeEnvironment.getApplication(), CardDetail.class)
                .putExtra("CARD_ID", MOVIE).putExtra("CARD_TYPE", "movie");
        CardDetail card = Robolectric.buildActivity(CardDetail.class, cardIntent).setup().get();
        OpenCard sync = new OpenCard(FrontEventBusIds.OPEN_SYCHRO_TDT.getName(), MOVIE, "movie");
        sync.setTitle("Night Harbour");
        sync.setIsMovie(true);
        sync.setChannelId("channel-dos");
        sync.setChannelName("Canal Dos");
        FrontEventBusManager.getInstance().post(sync);
        Intent syncIntent = shadowOf(card).getNextStartedActivity();

        // Tune the TV to the channel, then go on.
        PreCarouselActivity host = Robolectric.buildActivity(PreCarouselActivity.class, syncIntent).setup().get();
        assertEquals("Tune your TV to Canal Dos",
                ((TextView) host.findViewById(R.id.fragment_synchro_tune_channel_title)).getText().toString());
        host.findViewById(R.id.fragment_synchro_tune_channel_btn).performClick();
        assertTrue(host.isFinishing());
        Intent carouselIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(Carousel.class.getName(), carouselIntent.getComponent().getClassName());
        assertTrue(carouselIntent.getBooleanExtra("is_tdt", false));

        // The carousel waits on the "synchronising with TV" screen until the channel plays.
        controller = Robolectric.buildActivity(Carousel.class, carouselIntent).setup();
        final Carousel carousel = controller.get();
        assertTrue(carousel.getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof SynchroTdtFragment);
        // Once the channel says "playing" the screen goes and the carousel shows the movie's cards.
        final RecyclerView cards = (RecyclerView) carousel.findViewById(R.id.carousel_view);
        long end = System.currentTimeMillis() + 30000;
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
    }

    @Test
    public void withoutWifiTheAdviceComesBeforeTheCarousel() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreCarouselActivity.class)
                .putExtra("PRE_CAROUSEL_FRAGMENT", PreCarouselActivity.FragmentType.tune_channel.name())
                .putExtra("movie_id", MOVIE).putExtra("is_tdt", true)
                .putExtra("channel_id", "channel-dos").putExtra("channel_name", "Canal Dos");
        PreCarouselActivity host = Robolectric.buildActivity(PreCarouselActivity.class, intent).setup().get();

        host.findViewById(R.id.fragment_synchro_tune_channel_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("NO_WIFI") instanceof NoWifiFragment);
        assertNull(shadowOf(host).getNextStartedActivity());

        host.findViewById(R.id.fragment_synchro_start_start).performClick();
        assertTrue(host.isFinishing());
        assertEquals(Carousel.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
