package com.rtve.stats;

/**
 * Stand-in for the com.rtve.stats analytics session (served by no public registry): holds the
 * tracker the app sets.
 */
public class AnalyticsSession {

    private static StatsLib.Tracker tracker;

    public static void setTracker(StatsLib.Tracker t) {
        tracker = t;
    }

    public static StatsLib.Tracker getTracker() {
        return tracker;
    }
}
