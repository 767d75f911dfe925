/*
 * Sets up the shared managers once. The constructor builds the backend user agent, then creates
 * the RestManager, the AnalyticsManager and the shared EventBus in that order. A static instance
 * blocks a second init until reset clears it.
 */
package es.sytenex.emdt.dive.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.clientconfig.SharedClientConfig;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.restmanager.RestManager;

public class ManagerInitializer {
	private static ManagerInitializer instance = null;
	
	private ManagerInitializer(Context appCtx) {
        PackageInfo pInfo = null;
        try {
            pInfo = appCtx.getPackageManager().getPackageInfo(appCtx.getPackageName(), 0);
        } catch(PackageManager.NameNotFoundException e) {
        }
        String version = pInfo.versionName;
        // The user agent has the form appName/versionName/android/sdkInt/model/, ending with a
        // slash.
        String backendUA = appCtx.getResources().getString(R.string.app_name) + "/" +
                version + "/android/" + Build.VERSION.SDK_INT + "/"
                + Build.MODEL + "/";
        // The backend url comes from the dive.backend.url system property, else the built-in
        // default.
        RestManager.getOrCreateInstance(appCtx,
                System.getProperty("dive.backend.url", "https://api.service.example/"),
                backendUA);
		AnalyticsManager.getOrCreateInstance(appCtx);
		SharedClientConfig.getInstance();
	}

	public static ManagerInitializer init(Context appCtx) {
		// Calling init twice without reset in between throws a RuntimeException.
		if (instance != null)
			throw new RuntimeException("Manager is already initialized");
		instance = new ManagerInitializer(appCtx);
		return instance;
	}

	public static void reset() {
		instance = null;
	}
}
