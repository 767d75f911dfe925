package com.rtve.stats.context;

import android.content.Context;

/**
 * Stand-in for the com.rtve.stats context holder (served by no public registry).
 */
public class StatsContext {

    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }
}
