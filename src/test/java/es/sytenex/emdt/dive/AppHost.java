package es.sytenex.emdt.dive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import es.sytenex.emdt.dive.restmanager.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host's part in starting the app under Robolectric: launches the activity the manifest
 * declares as launcher, creates the services and activities the app asks for, and stops them again.
 */
public final class AppHost {

    public final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<? extends Service> service;
    private ActivityController<? extends Activity> launcher;
    private ActivityController<? extends Activity> home;
    private final List<ActivityController<? extends Activity>> followed = new ArrayList<>();

    /**
     * Starts the backend replacement and the launcher, and returns once the launcher has opened the
     * next activity, which is then created and shown.
     */
    public Activity startToHome() {
        TestBackend.start();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        // setup runs the launcher through create, start and resume, so it begins its start-up work
        // at once.
        launcher = Robolectric.buildActivity(load(info.activityInfo.name, Activity.class), launch).setup();

        // A started service is created by the host; Robolectric only records the request.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        // When the launcher asked for no service, none is created and stop has none to destroy.
        if (serviceIntent != null) {
            service = Robolectric.buildService(load(serviceIntent.getComponent().getClassName(), Service.class),
                    serviceIntent).create();
        }
        // The launcher checks for the running service now and then; let the host's clock move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        final Activity first = launcher.get();
        // peek leaves the intent in place so that getNextStartedActivity below still returns it.
        TestBackend.await(() -> shadowOf(first).peekNextStartedActivity() != null, 20000);
        Intent next = shadowOf(first).getNextStartedActivity();
        // Home is built from the launcher's own intent, so any extras it set reach home.
        home = Robolectric.buildActivity(load(next.getComponent().getClassName(), Activity.class), next).setup();
        return home.get();
    }

    /** Creates and shows the activity that {@code from} started last, as the host does. */
    public <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so calling follow twice for one start fails
        // the second time.
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(load(next.getComponent().getClassName(), Activity.class), next).setup();
        // Kept so that stop destroys it.
        followed.add(controller);
        @SuppressWarnings("unchecked")
        T activity = (T) controller.get();
        return activity;
    }

    /** Home comes to the front again (after a screen it opened is left). */
    public void resumeHome() {
        // Pause then resume, without stop, as when a screen opened over home is left.
        home.pause().resume();
    }

    /** Stops what startToHome created, so the next start finds no running service. */
    public void stop() {
        for (ActivityController<? extends Activity> controller : followed) {
            // Activities already destroyed, for instance ones that finished themselves, are left
            // alone.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        if (home != null) {
            home.pause().stop().destroy();
        }
        if (launcher != null && !launcher.get().isDestroyed()) {
            launcher.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        // Joined last, once everything that drives the carousels has been destroyed.
        joinCarouselThreads();
    }

    /**
     * Waits for the threads of destroyed carousels to end: they share the carousel's static state
     * with the next carousel, which a thread still running would change under it.
     */
    public static void joinCarouselThreads() {
        // Only threads still alive are listed here.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof es.sytenex.emdt.dive.wrapper.carousel.CarouselThread) {
                try {
                    // Waits at most 5 s per thread; one still running after that is left as it is.
                    thread.join(5000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** GET on the backend with the token the app stored, as the app sends it. */
    public String get(String path) {
        return call("GET", path);
    }

    public String post(String path) {
        return call("POST", path);
    }

    private String call(String method, String path) {
        try {
            // The base address comes from TestBackend.start, so the path must begin with the
            // separator it expects.
            HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.start() + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", Utils.getStoredToken(app));
            // For an HTTP error status getInputStream throws, so any such status fails the test
            // below.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new AssertionError(method + " " + path + " failed", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<? extends T> load(String name, Class<T> type) {
        try {
            // asSubclass throws ClassCastException when the named class is not of the given type.
            return (Class<? extends T>) Class.forName(name).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
