package com.rtve.stats;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the com.rtve.stats statistics entry point (served by no public registry): keeps the
 * section settings and logs tracked screens; it sends nothing.
 */
public class Stats {

    private static final String TAG = "Stats";
    private static String section;
    private static String category;
    private static boolean[] flags = new boolean[0];

    public static void initialize(Application application, String sectionName, String sectionCategory, boolean[] trackingFlags) {
        section = sectionName;
        category = sectionCategory;
        flags = trackingFlags == null ? new boolean[0] : trackingFlags.clone();
    }

    public static void trackScreenAsync(String screen) {
        // The third flag of initialize is screen tracking.
        if (flags.length > 2 && !flags[2]) {
            return;
        }
        Log.d(TAG, section + "/" + category + ": screen " + screen);
    }
}
