package es.sytenex.emdt.dive;

import org.junit.Assert;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;

/**
 * Test helper for the stand-in of the app's backend (stubs/backend, {@code stubserver.Main}).
 * The backend runs as its own JVM on 127.0.0.1, so Robolectric's class loader never loads its
 * server code. It is started once per JVM and killed when the JVM exits.
 */
public final class TestBackend {

    /**
     * Read by the app to find the backend; start() sets them on every call.
     */
    private static final String REST_PROP = "dive.backend.url";
    private static final String SOCKET_PROP = "dive.socket.url";
    /** Kept in system properties, so test classes loaded by other sandboxes see the same process. */
    private static final String STARTED_REST = "dive.stub.rest";
    private static final String STARTED_SOCKET = "dive.stub.socket";
    private static final String READY = "stubserver listening ";

    private TestBackend() {
    }

    /**
     * Starts the backend once per JVM, sets dive.backend.url and dive.socket.url, and returns the
     * REST base URL (ending in "/").
     */
    public static synchronized String start() {
        // The check reads the shared system property, so a second sandbox reuses the running
        // process instead of launching another.
        String rest = System.getProperty(STARTED_REST);
        if (rest == null) {
            try {
                String[] urls = launch();
                rest = urls[0];
                System.setProperty(STARTED_REST, urls[0]);
                System.setProperty(STARTED_SOCKET, urls[1]);
            } catch (IOException | InterruptedException e) {
                throw new AssertionError("stub backend did not start", e);
            }
        }
        // Set again on every call, not only after a launch, so a test that changed these
        // properties gets the running backend's URLs back.
        System.setProperty(REST_PROP, rest);
        System.setProperty(SOCKET_PROP, System.getProperty(STARTED_SOCKET));
        return rest;
    }

    private static String[] launch() throws IOException, InterruptedException {
        // Falls back to the working directory when basedir is unset.
        String baseDir = System.getProperty("basedir", System.getProperty("user.dir"));
        // Under Surefire the full test class path is in this property, so it takes precedence over
        // java.class.path.
        String classPath = System.getProperty("surefire.test.class.path");
        if (classPath == null || classPath.isEmpty()) {
            classPath = System.getProperty("java.class.path");
        }
        File target = new File(baseDir, "target");
        // The log stays under target when that exists, so it can be read after the run.
        File log = target.isDirectory() ? new File(target, "stubserver.log")
                : File.createTempFile("stubserver", ".log");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Port 0 lets the server pick a free port. The URLs actually bound are read back from its
        // ready line.
        ProcessBuilder builder = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp", classPath,
                "stubserver.Main", "--port", "0",
                "--data", new File(baseDir, "stubs/backend/data").getAbsolutePath());
        builder.directory(new File(baseDir));
        // Output goes to the log file, which is both the readiness signal and the failure report.
        // Writing to a file also means the child never blocks on a full pipe.
        builder.redirectErrorStream(true);
        builder.redirectOutput(log);
        final Process process = builder.start();
        // Without this hook the child would outlive the test JVM.
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                process.destroy();
            }
        }));

        // Allows up to 60 s for the child JVM to come up. The whole log is reread on each 50 ms
        // poll.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            // The ready line is split on single spaces, so neither URL may contain one. start()
            // reads element 0 as REST and element 1 as socket.
            for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                if (line.startsWith(READY)) {
                    // "stubserver listening <rest url> <socket url>"
                    return line.substring(READY.length()).trim().split(" ");
                }
            }
            // Checked after reading the log, so a ready line written just before exit is still
            // found. A dead process cannot become ready, so the wait ends early.
            if (!process.isAlive()) {
                break;
            }
            Thread.sleep(50);
        }
        process.destroy();
        throw new IOException("stub backend not listening; see " + log + ":\n"
                + new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Makes the JVM's own TLS the default and returns the host's, to set back after the test. The
     * app's socket client hands SSLContext.getDefault() to OkHttp, which can only use the JVM's own
     * TLS provider here, not the Conscrypt one the Android host installs as default.
     */
    public static SSLContext useJvmTls() {
        try {
            SSLContext hostDefault = SSLContext.getDefault();
            SSLContext jvm = SSLContext.getInstance("TLS", "SunJSSE");
            // Null arguments take the default key managers, trust managers and random source.
            jvm.init(null, null, null);
            // Process-wide. The caller must set the returned context back, or later tests keep
            // this one.
            SSLContext.setDefault(jvm);
            return hostDefault;
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Idles Robolectric's main looper, and sleeps briefly, until cond is true; fails the test when
     * timeoutMs passes first.
     */
    public static void await(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Idling first runs callbacks posted to the main thread, which is where results are
            // delivered. The condition is tested before the deadline, so a result that arrives
            // just at the deadline still passes.
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                Assert.fail("condition not met within " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * JSON text of the backend's in-memory state: "likes", "feedback", "profile", "devices" or
     * "alarms".
     */
    public static String inspect(String what) {
        try {
            // Calls start() so state can be read even when the test did not start the backend. The
            // base URL ends in "/".
            HttpURLConnection connection = (HttpURLConnection) new URL(start() + "_stub/" + what).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                // Disconnects whether or not reading failed.
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new AssertionError("stub backend state '" + what + "' not readable", e);
        }
    }
}
