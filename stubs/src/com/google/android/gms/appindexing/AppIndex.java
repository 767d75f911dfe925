package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google App Indexing's AppIndex (Play services are not on Maven Central): start and
 * end of a user action are only logged; nothing is indexed.
 */
public class AppIndex {

    public static final Object API = new Object();

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static class AppIndexApi {

        public void start(GoogleApiClient client, Action action) {
            Log.d("AppIndex", "start " + action.getType());
        }

        public void end(GoogleApiClient client, Action action) {
            Log.d("AppIndex", "end " + action.getType());
        }
    }
}
