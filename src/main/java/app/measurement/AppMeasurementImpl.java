package app.measurement;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The measurement client's hub: it holds the service, runs every call to it as a task on one
 * worker thread, and reports the application's activity lifecycle to it.
 */
public final class AppMeasurementImpl {
    private static final String TAG = "FA";

    final Clock clock = DefaultClock.getInstance();
    final AppMeasurementDynamiteService service;
    /**
     * Volatile so that a disable set on one thread is seen on others.
     */
    volatile boolean disabled;
    /**
     * Sized 1, so tasks reach the service one at a time, in the order submitted.
     */
    private final ExecutorService executor = new SingleThreadExecutorFactory().newExecutor(Executors.defaultThreadFactory(), 1);

    /**
     * Each instance registers its own lifecycle callbacks, so one should exist per process.
     * AnalyticsTracker keeps one.
     */
    public AppMeasurementImpl(Context context) {
        // Play services loads the service from its measurement module; here the service's
        // stand-in (stubs/java) is that module, reached through its binder.
        this.service = AppMeasurementDynamiteStub.asInterface(new com.google.android.gms.measurement.internal.AppMeasurementDynamiteService());
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new LifecycleCallbacks(this));
    }

    public void logEvent(String name, String origin, Bundle params) {
        this.submit(new LogEventTask(this, null, name, origin, params, true, false));
    }

    public void setUserProperty(String name, String origin, Object value) {
        this.submit(new SetUserPropertyTask(this, name, origin, value, false));
    }

    void submit(ServiceTask task) {
        this.executor.execute(task);
    }

    /**
     * disable sets the flag, and nothing here clears it. report logs the error under the tag FA.
     */
    void logError(Exception error, boolean disable, boolean report) {
        if (disable) {
            this.disabled = true;
        }
        if (report) {
            Log.w(TAG, "Error with data collection. Data lost.", error);
        }
    }
}
