/*
 * Keeps one shared Socket.IO connection that reports a channel's playback status to a
 * SocketIOListener. open() builds the socket and registers its error, connect and channelStatus
 * handlers. getSynchroData() stores the channel and connects, and the connect handler then emits
 * tuneChannel for it. disconnectFromChannel() detunes, disconnects and drops the socket, so open()
 * must run again before the next session.
 */
package es.sytenex.emdt.dive.socket;

import android.content.Context;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import com.google.gson.GsonBuilder;

import es.sytenex.emdt.dive.socket.datawrappers.SocketErrorData;
import es.sytenex.emdt.dive.socket.listeners.SocketIOListener;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type SocketIO.
 */
public class SocketIO {

    /**
     * The constant CHANNEL_STATUS.
     */
    private final String CHANNEL_STATUS = "channelStatus";
    /**
     * The constant TUNE_CHANNEL.
     */
    private final String TUNE_CHANNEL = "tuneChannel";
    /**
     * The constant DETUNE_CHANNEL.
     */
    private final String DETUNE_CHANNEL = "detuneChannel";
    /**
     * The constant CONNECT.
     */
    private final String CONNECT = "connect";
    /**
     * The constant ERROR.
     */
    private final String ERROR = "error";
    /**
     * The constant READY.
     */
    private final String READY = "ready";
    /**
     * The constant PLAYING.
     */
    private final String PLAYING = "playing";
    /**
     * The constant PAUSED.
     */
    private final String PAUSED = "paused";
    /**
     * The constant OFF.
     */
    private final String OFF = "off";
    /**
     * The constant END.
     */
    private final String END = "end";
    /**
     * The constant instance.
     */
    private static volatile SocketIO instance = null;
    /**
     * The Context.
     */
    private Context context = null;

    /**
     * The socket.
     */
    private Socket mSocket = null;
    /**
     * The Trust managers.
     */
    private final TrustManager[] trustAllCerts;
    /**
     * The Server url.
     */
    private String mServerUrl = null;
    /**
     * The Auth token.
     */
    private String mToken = null;
    /**
     * The Host.
     */
    private String mHost = null;

    private String mUrl = null;

    /**
     * The listener.
     */
    private SocketIOListener mListener = null;

    /**
     * Channel id stored by getSynchroData(); sent with tuneChannel on each connect and with
     * detuneChannel on disconnect.
     */
    private String channel = null;

    /**
     * Set true whenever tuning is emitted and false on disconnectFromChannel(); unlike
     * isConnected() it never queries the socket.
     */
    private boolean isOpen = false;

    /**
     * Lazily creates the shared instance; the method is synchronized so concurrent first calls
     * build only one.
     */
    public static synchronized SocketIO getInstance() {
        if (instance == null) {
            instance = new SocketIO();
        }
        return instance;
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(SocketIOListener listener) {
        mListener = listener;
    }

    /**
     * Instantiates a new Socket IO.
     */
    public SocketIO() {
        trustAllCerts = new TrustManager[]{
                new X509TrustManager() {
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }

                    public void checkClientTrusted(X509Certificate[] certs, String authType) {
                    }

                    public void checkServerTrusted(X509Certificate[] certs, String authType) {
                    }
                }
        };
    }

    /**
     * Open socket.
     *
     * @param url   the url
     * @param host  the host
     * @param token the auth token
     * @param ctxt  the context
     */
    public void open(String url, String host, String token, Context ctxt) {
        IO.Options opts = new IO.Options();

        try {
            this.context = ctxt;
            mUrl = url;
            mHost = host;
            // Strips a Bearer prefix so only the raw token goes in the query, e.g. "Bearer abc"
            // becomes "abc" and later "token=abc"; a null token throws NullPointerException, which
            // this catch does not handle.
            mToken = token.replace("Bearer ", "");
            // Parsing through URL only validates the address; on MalformedURLException mServerUrl
            // is left null.
            mServerUrl = (new URL(mUrl)).toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            mServerUrl = null;
        }

        try {
            // Uses the platform default TLS context and also installs it as the library-wide
            // default, so other sockets created through IO share it.
            SSLContext sc = SSLContext.getDefault();
            IO.setDefaultSSLContext(sc);

            HostnameVerifier myHostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                    return hostnameVerifier.verify(s, sslSession);
                }
            };

            IO.setDefaultHostnameVerifier(myHostnameVerifier);

            opts.sslContext = sc;
            opts.hostnameVerifier = myHostnameVerifier;
            opts.secure = true;
            // Restricts the transport to websocket, with no polling fallback, and sends the token
            // as a query parameter; the socket is created here but not yet connected.
            opts.transports = new String[]{"websocket"};
            opts.query = "token=" + mToken;

            mSocket = IO.socket(mServerUrl, opts);

            mSocket.on(ERROR, onError);
            mSocket.on(CONNECT, onConnect);
            mSocket.on(CHANNEL_STATUS, onStatusReceived);
        } catch (URISyntaxException e) {
            // A bad URI reaches the caller as an unchecked exception, while a missing TLS
            // algorithm is only logged and leaves mSocket unchanged.
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * On status received.
     */
    private Emitter.Listener onStatusReceived = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0 && mListener != null) {
                JSONObject data = (JSONObject) args[0];
                String status = "";
                float current_time = 0;
                float time_ratio = 1;
                if (data != null) {
                    try {
                        // channel_id and card_id are read only as required fields: if any of the
                        // five fields is missing, the call throws and the whole event is dropped.
                        data.getString("channel_id");
                        data.getString("card_id");
                        status = data.getString("status");
                        current_time = (float) data.getDouble("timestamp");
                        time_ratio = (float) data.getDouble("time_ratio");
                    } catch (JSONException e) {
                        return;
                    }

                    // Status values other than the five constants produce no callback; ready
                    // passes only the ratio, and off and end pass nothing.
                    switch (status) {
                        case READY:
                            mListener.onReadyReceived(time_ratio);
                            break;
                        case PLAYING:
                            mListener.onPlayingReceived(current_time, time_ratio);
                            break;
                        case PAUSED:
                            mListener.onPausedReceived(current_time, time_ratio);
                            break;
                        case OFF:
                            mListener.onOffReceived();
                            break;
                        case END:
                            mListener.onEndReceived();
                            break;
                    }
                }
            }
        }
    };

    /**
     * On connect.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Each connect, including reconnects, marks the socket open and re-tunes the channel
            // stored by getSynchroData().
            isOpen = true;
            mSocket.emit(TUNE_CHANNEL, channel);
        }
    };

    /**
     * On error.
     */
    private Emitter.Listener onError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0 && args[0] != null) {
                try {
                    // The payload is parsed as SocketErrorData JSON; only the code invalid_token
                    // is reported to the listener.
                    String data_string = new String(args[0].toString());
                    if ("invalid_token".equals(new GsonBuilder().create().fromJson(data_string, SocketErrorData.class).getCode())) {
                        mListener.onErrorReceived();
                    }
                } catch (Exception e) {
                    // Any failure here, such as a non-JSON payload, re-emits tuneChannel for the
                    // current channel instead of reporting an error.
                    setListener(mListener);
                    tuneChannel();
                }
            }
        }
    };

    /**
     * Checks if is connected.
     *
     * @return true, if successful
     */
    public boolean isConnected() {
        // Asks the socket itself, so it is false before open() and after disconnectFromChannel()
        // nulls mSocket.
        return mSocket != null && mSocket.connected();
    }

    /**
     * Gets sync data.
     *
     * @param channel_id the channel id
     */
    public void getSynchroData(String channel_id) {
        // The channel must be stored before connect() because onConnect emits it; open() must have
        // run first or mSocket is null.
        channel = channel_id;
        mSocket.connect();
    }

    public void disconnectFromChannel() {
        if (mSocket != null && channel != null) {
            mSocket.emit(DETUNE_CHANNEL, channel);
            mSocket.disconnect();

            // Removes the status and connect handlers; because mSocket is then dropped, the next
            // session needs a fresh open().
            mSocket.off(CHANNEL_STATUS, onStatusReceived);
            mSocket.off(CONNECT, onConnect);

            isOpen = false;
            mSocket = null;
        }
    }

    public void tuneChannel() {
        if (mSocket != null) {
            // Locks on the socket object so concurrent tune calls emit one at a time; isOpen is
            // set without waiting for a connect event.
            synchronized (mSocket) {
                isOpen = true;
                mSocket.emit(TUNE_CHANNEL, channel);
            }
        }
    }

    public boolean isOpen() {
        return isOpen;
    }
}
