package es.sytenex.emdt.dive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ServiceController;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.core.DiveService;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.restmanager.Utils;
import es.sytenex.emdt.dive.restmanager.datawrappers.SyncData;
import es.sytenex.emdt.dive.restmanager.listeners.AudioRecorderListener;
import es.sytenex.emdt.dive.restmanager.listeners.AuthListener;
import es.sytenex.emdt.dive.restmanager.listeners.LikesListener;
import es.sytenex.emdt.dive.socket.SocketIO;
import es.sytenex.emdt.dive.socket.listeners.SocketIOListener;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import stubserver.AudioReference;
import stubserver.PeakExtractor;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.net.ssl.SSLContext;

/**
 * The app's own managers, as DiveService sets them up, against the backend stand-in: answers
 * computed from its data set and in-memory state. Conscrypt is off so that the socket's OkHttp
 * finds the trust manager of the JDK's default SSL context.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BackendStandInTest {

    private static final String MOVIE = "movie-night-harbour";

    private ServiceController<DiveService> service;
    private Context context;

    @Before
    public void setUp() {
        TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(DiveService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    @Test
    public void likesShowUpNewestFirstInPagesOfFive() {
        RestManager rest = RestManager.getInstance();
        String[] liked = {"movie-night-harbour", "song-harbour-waltz", "look-vega-coat", "location-old-port",
                "vehicle-blue-ferry", "trivia-real-storm"};
        for (final String id : liked) {
            Object[] done = new Calls().call(LikesListener.class, "onsetLike", l -> rest.setLike(id, l));
            assertEquals(true, done[0]);
        }

        // Newest first: a full page while more remain (206), then the rest (200).
        MiniCard[] first = (MiniCard[]) new Calls().call(LikesListener.class, "onLikesReceived",
                l -> rest.getLikes("false", null, l))[0];
        assertEquals(5, first.length);
        assertEquals("trivia-real-storm", first[0].getCardId());
        assertEquals(206, first[0].getHttpCode());
        final String next = first[4].getPaginate_key();
        MiniCard[] second = (MiniCard[]) new Calls().call(LikesListener.class, "onLikesReceived",
                l -> rest.getLikes("false", next, l))[0];
        assertEquals(1, second.length);
        assertEquals("movie-night-harbour", second[0].getCardId());
        assertEquals(200, second[0].getHttpCode());

        // An unliked card leaves the next page.
        new Calls().call(LikesListener.class, "onsetLike", l -> rest.deleteLike("trivia-real-storm", l));
        MiniCard[] after = (MiniCard[]) new Calls().call(LikesListener.class, "onLikesReceived",
                l -> rest.getLikes("false", null, l))[0];
        assertEquals("vehicle-blue-ferry", after[0].getCardId());
        assertFalse(TestBackend.inspect("likes").contains("trivia-real-storm"));
    }

    @Test
    public void peaksOfTheSoundtrackFromSecondNMatchAtNAndOthersDoNot() throws Exception {
        AudioReference soundtrack = new AudioReference(MOVIE,
                new ObjectMapper().readTree(new File("stubs/backend/data/audio.json")).get(MOVIE));
        RestManager rest = RestManager.getInstance();

        SyncData match = upload(rest, new PeakExtractor().extract(soundtrack.samples(250, 12 * 44100)));
        assertTrue(match.getIsSincronized());
        assertEquals(250, match.getSeconds(), 0.03);
        assertEquals(1.0, match.getRatio(), 0);

        // Another soundtrack made by the same recipe with another seed fits nowhere.
        String other = new ObjectMapper().readTree(new File("stubs/backend/data/audio.json")).get(MOVIE)
                .toString().replaceFirst("\"seed\":\\d+", "\"seed\":12345");
        AudioReference stranger = new AudioReference("other", new ObjectMapper().readTree(other));
        SyncData none = upload(rest, new PeakExtractor().extract(stranger.samples(250, 12 * 44100)));
        assertFalse(none.getIsSincronized());
        assertNull(none.getSeconds());
    }

    private static SyncData upload(RestManager rest, List<PeakExtractor.Peak> peaks) throws InterruptedException {
        StringBuilder hash = new StringBuilder();
        StringBuilder offset = new StringBuilder();
        for (PeakExtractor.Peak peak : peaks) {
            hash.append(hash.length() == 0 ? "[" : ",").append(peak.value);
            offset.append(offset.length() == 0 ? "[" : ",").append(peak.time);
        }
        final String hashes = hash.append("]").toString();
        final String offsets = offset.append("]").toString();
        // The backend answers 503 while it is still making its reference peaks: sent again, as the app does.
        long end = System.currentTimeMillis() + 90000;
        while (true) {
            Calls calls = new Calls();
            Object[] args = calls.send(AudioRecorderListener.class, "onMatch",
                    l -> rest.synchroAudioWithHash(hashes, offsets, MOVIE, l));
            if (args != null) {
                return (SyncData) args[0];
            }
            assertEquals(503, ((RestError) calls.failureArgs[0]).getHttpCode());
            assertTrue("reference peaks not ready", System.currentTimeMillis() < end);
            Thread.sleep(1000);
        }
    }

    @Test
    public void tunedChannelReceivesItsStatusAndABadTokenAnError() throws Exception {
        // An earlier test class may have left the host's (Conscrypt) context as the JVM default.
        SSLContext hostDefault = SSLContext.getDefault();
        SSLContext jvm = SSLContext.getInstance("TLS", "SunJSSE");
        jvm.init(null, null, null);
        SSLContext.setDefault(jvm);
        try {
            tuneChannel();
        } finally {
            SSLContext.setDefault(hostDefault);
        }
    }

    private void tuneChannel() {
        new Calls().call(AuthListener.class, "onGetDiveToken",
                l -> RestManager.getInstance().getDiveToken(null, null, null, null, null, true, 0, 3, l));
        String socketUrl = System.getProperty("dive.socket.url");

        final float[] playing = {-1};
        SocketIO socket = new SocketIO();
        socket.setListener(new StatusListener() {
            @Override
            public void onPlayingReceived(float time, float ratio) {
                playing[0] = time;
            }
        });
        socket.open(socketUrl, "127.0.0.1", Utils.getStoredToken(context), context);
        socket.getSynchroData("channel-dos#" + MOVIE);
        try {
            TestBackend.await(() -> playing[0] >= 0, 15000);
        } finally {
            socket.disconnectFromChannel();
        }
        assertTrue("movie second " + playing[0], playing[0] < 720);

        final boolean[] refused = {false};
        SocketIO stranger = new SocketIO();
        stranger.setListener(new StatusListener() {
            @Override
            public void onErrorReceived() {
                refused[0] = true;
            }
        });
        stranger.open(socketUrl, "127.0.0.1", "Bearer not-a-token", context);
        stranger.getSynchroData("channel-dos#" + MOVIE);
        try {
            TestBackend.await(() -> refused[0], 15000);
        } finally {
            stranger.disconnectFromChannel();
        }
    }

    private static class StatusListener implements SocketIOListener {
        @Override
        public void onPlayingReceived(float time, float ratio) {
        }

        @Override
        public void onOffReceived() {
        }

        @Override
        public void onPausedReceived(float time, float ratio) {
        }

        @Override
        public void onEndReceived() {
        }

        @Override
        public void onReadyReceived(float ratio) {
        }

        @Override
        public void onErrorReceived() {
        }
    }

    /** A listener of any interface that keeps the arguments of the awaited callback. */
    private static class Calls {
        private volatile Object[] args;
        private volatile String failure;
        private volatile Object[] failureArgs;

        interface Request<L> {
            void send(L listener);
        }

        /** Sends the request and waits for a callback; null when it was another than awaited. */
        <L> Object[] send(Class<L> type, final String awaited, Request<L> request) {
            L listener = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] a) {
                            if (method.getName().equals("equals")) {
                                return proxy == a[0];
                            } else if (method.getName().equals("hashCode")) {
                                return System.identityHashCode(proxy);
                            } else if (method.getName().equals("toString")) {
                                return awaited;
                            }
                            if (method.getName().equals(awaited)) {
                                args = a == null ? new Object[0] : a;
                            } else {
                                failureArgs = a;
                                failure = method.getName();
                            }
                            return null;
                        }
                    }));
            request.send(listener);
            TestBackend.await(() -> args != null || failure != null, 30000);
            return args;
        }

        <L> Object[] call(Class<L> type, String awaited, Request<L> request) {
            send(type, awaited, request);
            assertNull("called " + failure, failure);
            return args;
        }
    }
}
