/*
 * Keeps static references to the SDK front interface, the analytics interface and the current
 * movie id, so UI code can fetch them without passing them around; setInterfaces fills the
 * interfaces, init clears them, and each getter returns null until its value is set.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.utils;

import es.sytenex.emdt.dive.touchvie_client.interfaces.AnalyticsInterface;
import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;

public class FrontBlackboard {

    private static FrontBlackboard instance = null;
    private static SdkFrontInterface sdkFrontInterface;
    private static AnalyticsInterface analyticsInterface;
    private static String movieId;

    public static FrontBlackboard getInstance() {
        if (instance == null) {
            instance = new FrontBlackboard();
        }
        return instance;
    }

    /**
     * Clears only the two interfaces; movieId keeps its last value.
     */
    public static void init() {
        sdkFrontInterface = null;
        analyticsInterface = null;
    }

    public static void setInterfaces (SdkFrontInterface SdkFrontInterface, AnalyticsInterface AnalyticsInterface) {
        sdkFrontInterface = SdkFrontInterface;
        analyticsInterface = AnalyticsInterface;
    }

    public static SdkFrontInterface getSdkFrontInterface () {
        return sdkFrontInterface;
    }

    public static AnalyticsInterface getAnalyticsInterface () {
        return analyticsInterface;
    }

    /**
     * An instance method writing a static field, so it is reached through getInstance() while
     * getMovieId is static.
     */
    public void setMovieId (String mId) {
        movieId = mId;
    }

    public static String getMovieId () {
        return movieId;
    }
}
