package es.sytenex.emdt.dive.restmanager;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue that every REST manager adds its requests to. RestManager
 * creates it when it is built; responses are delivered on the main thread.
 */
public class VolleyProvider {

    private static RequestQueue requestQueue;
    private static Context queueContext;

    /**
     * Creates the queue for the given application context. A queue made for another context is
     * stopped and replaced.
     */
    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        // Application contexts are compared by identity. A repeated init with the same app context
        // keeps the existing queue and its pending requests.
        if (requestQueue != null && queueContext == appContext) {
            return;
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        queueContext = appContext;
        requestQueue = Volley.newRequestQueue(appContext);
    }

    /**
     * Null until init has run.
     */
    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
