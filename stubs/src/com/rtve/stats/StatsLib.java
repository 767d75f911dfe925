package com.rtve.stats;

import android.app.Application;

/**
 * Stand-in for the com.rtve.stats analytics library (served by no public registry): the base
 * Application of the app, handing out a tracker. It sends nothing anywhere.
 */
public class StatsLib extends Application {

    public enum TrackerType {
        APP_TRACKER
    }

    /** A named tracker; this stand-in only remembers its type. */
    public static class Tracker {
        private final TrackerType type;

        Tracker(TrackerType type) {
            this.type = type;
        }

        public TrackerType getType() {
            return type;
        }
    }

    private Tracker appTracker;

    public synchronized Tracker getTracker(TrackerType type) {
        if (appTracker == null) {
            appTracker = new Tracker(type);
        }
        return appTracker;
    }
}
