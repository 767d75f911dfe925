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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import es.sytenex.emdt.dive.AppHost;
import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.TestBackend;

import java.io.File;
import java.util.Random;

import stubserver.AudioReference;

/**
 * Sync by audio from the app's start (home → the chapter of the app's series → "Dive in" → not
 * watching on TV): the microphone hears the chapter's reference soundtrack from second N, and the
 * carousel is opened at second N; a sound that is no movie gets the screen's retry panel.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioSyncTest {

    private static final String CHAPTER = ChannelSyncTest.CHAPTER;
    private static final double SECOND = 600;

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        // Cleared here so a later test never reads this test's microphone source.
        ShadowAudioRecord.clearSource();
        host.stop();
    }

    @Test
    public void soundtrackFromSecondNOpensTheCarouselAtSecondN() throws Exception {
        final AudioReference soundtrack = new AudioReference(CHAPTER,
                new ObjectMapper().readTree(new File("stubs/backend/data/audio.json")).get(CHAPTER));
        // The microphone plays the soundtrack from second N, a few times faster than real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long played = 0;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Position in seconds is SECOND plus the samples handed out at 44100 per second,
                // counting each short as one sample: after 88200 samples the next read starts at
                // 602 s.
                System.arraycopy(soundtrack.samples(SECOND + played / 44100.0, size), 0, data, offset, size);
                played += size;
                try {
                    // The short pause between reads sets the pace at which the soundtrack
                    // advances.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag the sleep cleared, so the recording thread can
                    // still see it.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });

        // From home, the chapter's "Dive in", and "not watching" on TV: the audio sync.
        CardDetail card = ChannelSyncTest.diveInFromHome(host);
        ChannelSyncTest.choose(card.getString(R.string.CARD_MODULE_NOT_WATCHING));
        long start = System.currentTimeMillis();
        final PreCarouselActivity sync = host.follow(card);
        TestBackend.await(() -> shadowOf(sync).peekNextStartedActivity() != null, 60000);
        // The soundtrack keeps advancing while the sync runs, so the position found may be up to
        // this many seconds past SECOND.
        float elapsed = (System.currentTimeMillis() - start) / 1000f;

        Intent carousel = shadowOf(sync).getNextStartedActivity();
        assertEquals(Carousel.class.getName(), carousel.getComponent().getClassName());
        assertEquals(CHAPTER, carousel.getStringExtra("movie_id"));
        float time = carousel.getFloatExtra("carousel_time", -1);
        // Half a second of slack each side: with elapsed at 12 s, any time from 599.5 to 612.5
        // passes.
        assertTrue("carousel at " + time, time >= SECOND - 0.5 && time <= SECOND + elapsed + 0.5);
        assertTrue(sync.isFinishing());
    }

    @Test
    public void soundThatMatchesNothingShowsTheRetryPanel() {
        // A steady hiss with no movie in it: every answer comes back without a position.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // A fixed seed makes the hiss the same on every run.
            private final Random random = new Random(3);

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // Gaussian noise scaled by 500 stays far inside the short range, so the cast
                    // never wraps.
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
        CardDetail card = ChannelSyncTest.diveInFromHome(host);
        ChannelSyncTest.choose(card.getString(R.string.CARD_MODULE_NOT_WATCHING));
        final PreCarouselActivity sync = host.follow(card);
        final View panel = sync.findViewById(R.id.synchro_audio_error_container);
        // The panel starts hidden, so seeing it VISIBLE later can only come from the failed
        // matches.
        assertEquals(View.GONE, panel.getVisibility());

        TestBackend.await(() -> panel.getVisibility() == View.VISIBLE, 90000);
        assertNull(shadowOf(sync).getNextStartedActivity());
        assertFalse(sync.isFinishing());
    }
}
