package es.sytenex.emdt.dive.ui.handlers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its activity weakly and hands it to each message, or null once
 * the activity is gone or was never set.
 */
public abstract class ActivityHandler extends Handler {

    /**
     * Starts empty, so messages handled before setActivity get a null activity instead of failing.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public ActivityHandler() {
        // Messages are always handled on the main thread, whichever thread builds the handler.
        super(Looper.getMainLooper());
    }

    public ActivityHandler(Activity activity) {
        this();
        setActivity(activity);
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        handleMessage(activityRef.get(), msg);
    }

    protected abstract void handleMessage(Activity activity, Message msg);
}
