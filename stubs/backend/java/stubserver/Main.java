/*
 * Stand-in for the app's backend (local test server, not the real service).
 * Starts the REST side and the TV channel socket on 127.0.0.1.
 *
 *   java -cp <test classpath> stubserver.Main [--port N] [--socket-port M] [--data DIR]
 *
 * Port 0 (the default) takes a free port. When both sides listen it prints one line:
 *   stubserver listening <REST base URL> <socket URL>
 * The app is pointed at them with -Ddive.backend.url=<REST base URL> -Ddive.socket.url=<socket URL>.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        int port = 0;
        int socketPort = 0;
        File dir = new File("stubs/backend/data");
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port":
                    port = Integer.parseInt(args[i + 1]);
                    break;
                case "--socket-port":
                    socketPort = Integer.parseInt(args[i + 1]);
                    break;
                case "--data":
                    dir = new File(args[i + 1]);
                    break;
                default:
                    throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        final DataSet data = new DataSet(dir);
        JsonNode auth = DataSet.MAPPER.readTree(new File(dir, "auth.json"));
        State state = new State(auth.path("token_seconds").asLong(3600));

        // The reference peaks take a few seconds: made in the background (audio matches answer 503
        // until then) and kept in target/stubserver-cache for the next start.
        final File cache = new File("target").isDirectory() ? new File("target", "stubserver-cache") : null;
        Thread peaks = new Thread(new Runnable() {
            @Override
            public void run() {
                for (AudioReference reference : data.audio.values()) {
                    try {
                        reference.peaks(cache);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "reference-peaks");
        peaks.setDaemon(true);
        peaks.start();

        String rest = new RestServer(data, state, auth.path("clients")).start(port);
        if (socketPort == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                socketPort = free.getLocalPort();
            }
        }
        new ChannelSocket(data, state).start(socketPort);
        System.out.println("stubserver listening " + rest + " http://127.0.0.1:" + socketPort + "/");
        System.out.flush();
    }
}
