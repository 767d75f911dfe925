package com.segment.analytics.android.integrations.appsflyer;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's Segment integration (an ad-attribution service; not served by Maven
 * Central): only the conversion listener hook the app sets. Nothing calls it here, since no
 * attribution data is ever fetched.
 */
public class AppsflyerIntegration {

    public static ConversionListenerDisplay cld;

    public interface ConversionListenerDisplay {
        void display(Map<String, String> attributionData);
    }
}
