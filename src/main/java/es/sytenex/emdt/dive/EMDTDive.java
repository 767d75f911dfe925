/*
 * Application class: installs multidex support once the base context is attached, then on creation
 * starts statistics tracking through TrackingUtils.
 */
package es.sytenex.emdt.dive;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.rtve.stats.StatsLib;

import es.sytenex.emdt.dive.ui.utils.TrackingUtils;

public class EMDTDive extends StatsLib {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TrackingUtils.initStats(this, this);
    }
}
