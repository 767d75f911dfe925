package es.sytenex.emdt.dive.network.eventsmanager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.touchvie_client.interfaces.AnalyticsInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the app's analytics events. No analytics service is attached, so each event is written
 * to the log. The name of the last screen event is kept as the current screen. It is put into
 * Bundles as the front module's AnalyticsInterface; unparcelling gives the live instance.
 */
public class AnalyticsManager implements AnalyticsInterface {

    private static final String TAG = "AnalyticsManager";
    private static AnalyticsManager instance = null;

    private final Context context;
    private String currentScreenName = AnalyticsKeys.NULL_FIELD;

    private AnalyticsManager(Context context) {
        this.context = context;
    }

    public static synchronized AnalyticsManager getOrCreateInstance(Context context) {
        // Compared by application context, so calls from any Activity share one instance and no
        // Activity is held.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            // A new application context replaces the instance and resets the current screen to
            // NULL_FIELD.
            instance = new AnalyticsManager(appContext);
        }
        return instance;
    }

    public static AnalyticsManager getInstance() {
        // Null until getOrCreateInstance has run.
        return instance;
    }

    public void sendTrackEvent(String event, Map<String, Object> parameters) {
        // Only SCREEN events that carry a NAME change the current screen; all events are logged.
        if (AnalyticsKeys.SCREEN.equals(event) && parameters != null && parameters.get(AnalyticsKeys.NAME) != null) {
            currentScreenName = String.valueOf(parameters.get(AnalyticsKeys.NAME));
        }
        Log.i(TAG, event + " " + parameters);
    }

    @Override
    public String getCurrentScreenName() {
        return currentScreenName;
    }

    @Override
    public void sendFrontTrackEvent(String event, HashMap<String, Object> parameters) {
        // Front events take the same path, so front screen events also set the current screen.
        sendTrackEvent(event, parameters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }

    public static final Parcelable.Creator<AnalyticsManager> CREATOR = new Parcelable.Creator<AnalyticsManager>() {
        @Override
        public AnalyticsManager createFromParcel(Parcel parcel) {
            // Nothing is parcelled. This returns the instance at unparcel time, or null if none
            // was created in this process.
            return instance;
        }

        @Override
        public AnalyticsManager[] newArray(int size) {
            return new AnalyticsManager[size];
        }
    };
}
