package es.sytenex.emdt.dive.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.TestBackend;
import es.sytenex.emdt.dive.core.DiveService;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;

import java.io.File;
import java.util.Random;

import stubserver.AudioReference;

/**
 * Sync by audio from a movie card: the microphone hears the movie's reference soundtrack from
 * second N, and the carousel is opened at second N; a sound that is no movie gets the screen's
 * retry panel.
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

    @Test
    public void soundThatMatchesNothingShowsTheRetryPanel() {
        // A steady hiss with no movie in it: every answer comes back without a position.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private final Random random = new Random(3);

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (random.nextGaussian() * 500);
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreCarouselActivity.class)
                .putExtra("PRE_CAROUSEL_FRAGMENT", PreCarouselActivity.FragmentType.synchro_audio.name())
                .putExtra("movie_id", MOVIE).putExtra("movie_name", "Night Harbour").putExtra("is_movie", true);
        final PreCarouselActivity host = Robolectric.buildActivity(PreCarouselActivity.class, intent).setup().get();
        final View panel = host.findViewById(R.id.synchro_audio_error_container);
        assertEquals(View.GONE, panel.getVisibility());

        TestBackend.await(() -> panel.getVisibility() == View.VISIBLE, 90000);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(host.isFinishing());
    }
}
