package es.sytenex.emdt.dive.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

import es.sytenex.emdt.dive.TestBackend;
import es.sytenex.emdt.dive.core.DiveService;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;

import java.io.File;

import stubserver.AudioReference;

/**
 * Sync by audio from a movie card: the microphone hears the movie's reference soundtrack from
 * second N, and the carousel is opened at second N.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioSyncTest {

    private static final String MOVIE = "movie-night-harbour";
    private static final double SECOND = 600;

    private ServiceController<DiveService> service;

    @Before
    public void setUp() {
        TestBackend.start();
        service = Robolectric.buildService(DiveService.class).create();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        service.destroy();
    }

    @Test
    public void soundtrackFromSecondNOpensTheCarouselAtSecondN() throws Exception {
        final AudioReference soundtrack = new AudioReference(MOVIE,
                new ObjectMapper().readTree(new File("stubs/backend/data/audio.json")).get(MOVIE));
        // The microphone plays the soundtrack from second N, a few times faster than real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long played = 0;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                System.arraycopy(soundtrack.samples(SECOND + played / 44100.0, size), 0, data, offset, size);
                played += size;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });

        // The movie card's sync button posts OpenCard(OPEN_SYCHRO) to its card detail.
        Intent cardIntent = new Intent(RuntimeEnvironment.getApplication(), CardDetail.class)
                .putExtra("CARD_ID", MOVIE).putExtra("CARD_TYPE", "movie");
        CardDetail card = Robolectric.buildActivity(CardDetail.class, cardIntent).setup().get();
        OpenCard sync = new OpenCard(FrontEventBusIds.OPEN_SYCHRO.getName(), MOVIE, "movie");
        sync.setTitle("Night Harbour");
        sync.setIsMovie(true);
        FrontEventBusManager.getInstance().post(sync);
        Intent syncIntent = shadowOf(card).getNextStartedActivity();
        assertEquals(PreCarouselActivity.class.getName(), syncIntent.getComponent().getClassName());

        long start = System.currentTimeMillis();
        final PreCarouselActivity host = Robolectric.buildActivity(PreCarouselActivity.class, syncIntent).setup().get();
        TestBackend.await(() -> shadowOf(host).peekNextStartedActivity() != null, 60000);
        float elapsed = (System.currentTimeMillis() - start) / 1000f;

        Intent carousel = shadowOf(host).getNextStartedActivity();
        assertEquals(Carousel.class.getName(), carousel.getComponent().getClassName());
        assertEquals(MOVIE, carousel.getStringExtra("movie_id"));
        float time = carousel.getFloatExtra("carousel_time", -1);
        assertTrue("carousel at " + time, time >= SECOND - 0.5 && time <= SECOND + elapsed + 0.5);
        assertTrue(host.isFinishing());
    }
}
