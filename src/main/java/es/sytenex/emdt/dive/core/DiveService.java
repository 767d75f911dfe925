/*
 * Android service whose lifetime drives app setup. onCreate initializes the managers and then
 * records the instance, and onDestroy clears both, so isRunning reports whether the service is
 * alive.
 */
package es.sytenex.emdt.dive.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DiveService extends Service {
	private static DiveService instance = null;

	public static boolean isRunning() {
		return instance != null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// init throws if already initialized, so reset in onDestroy must run before another
		// onCreate.
		ManagerInitializer.init(getApplicationContext());
		instance = this;
	}

	@Override
	public synchronized void onDestroy() {
		super.onDestroy();
		instance = null;
		ManagerInitializer.reset();
		super.onDestroy();
	}
}
