/*
 * Sets up the statistics library at startup and reports a start screen. initStats uses the app
 * name as section name, registers the app tracker with AnalyticsSession, initializes Stats with
 * the flag array, then stores the context in StatsContext.
 */
package es.sytenex.emdt.dive.ui.utils;

import android.app.Application;
import android.content.Context;

import com.rtve.stats.AnalyticsSession;
import com.rtve.stats.Stats;
import com.rtve.stats.StatsLib;
import com.rtve.stats.context.StatsContext;

import es.sytenex.emdt.dive.R;

public class TrackingUtils {

    private static boolean trackPageViews = true;
    private static boolean trackEvents = true;
    private static boolean trackScreens = true;
    private static boolean trackErrors = true;
    private static boolean trackPlayback = true;
    private static boolean trackAds = true;

    /**
     * The array copies the six booleans when the class loads, so later changes to the individual
     * fields would not reach it.
     */
    private static boolean[] trackingFlags = {
            trackPageViews,
            trackEvents,
            trackScreens,
            trackErrors,
            trackPlayback,
            trackAds};

    /**
     * applicationContext must implement StatsLib, or the cast throws ClassCastException.
     */
    public static void initStats(Application application, Context applicationContext){
        String sectionName = application.getResources().getString(R.string.app_name);
        // Activamos los trackers para Analytics
        AnalyticsSession.setTracker(((StatsLib) applicationContext).getTracker(StatsLib.TrackerType.APP_TRACKER));
        // Inicializamos stats
        Stats.initialize(application, sectionName, "Television", trackingFlags);
        StatsContext.setContext(applicationContext);
    }

    public static void sendStartEvent(String category){
        // The format string has no placeholder, so category is ignored and the tracked screen is
        // always "Inicio".
        Stats.trackScreenAsync(String.format("Inicio", category));
    }
}
