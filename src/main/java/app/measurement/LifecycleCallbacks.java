/*
 * Registers as the application's activity lifecycle listener and turns each callback into a
 * ServiceTask handed to AppMeasurementImpl.submit, with its timestamps fixed when the task is
 * constructed. The save-instance-state callback is the only one that waits: it gives the service a
 * short window to return extra state and merges that state into the outgoing bundle.
 */
package app.measurement;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    final AppMeasurementImpl appMeasurement;

    LifecycleCallbacks(AppMeasurementImpl appMeasurement) {
        this.appMeasurement = appMeasurement;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.appMeasurement.submit(new ActivityCreatedTask(this, savedInstanceState, activity));
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        this.appMeasurement.submit(new ActivityDestroyedTask(this, activity));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.appMeasurement.submit(new ActivityPausedTask(this, activity));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.appMeasurement.submit(new ActivityResumedTask(this, activity));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // The future is shared with the task; the service fills it through onBundleReceived while
        // this thread waits.
        BundleFuture future = new BundleFuture();
        this.appMeasurement.submit(new ActivitySaveInstanceStateTask(this, activity, future));
        // Waits at most 50 ms; if the service has not answered by then, or the thread is
        // interrupted, result is null and outState is left unchanged.
        Bundle result = future.waitForBundle(50L);
        if (result != null) {
            // putAll merges the service's keys into the activity's own saved state, replacing any
            // entry that has the same key.
            outState.putAll(result);
        }

    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.appMeasurement.submit(new ActivityStartedTask(this, activity));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        this.appMeasurement.submit(new ActivityStoppedTask(this, activity));
    }
}
