/*
 * Forwards an activity-creation event to the measurement service when the queued task runs. It
 * passes the wrapped activity, a reduced copy of the saved state and the elapsed-realtime value
 * captured when the task was built.
 */
package app.measurement;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;

final class ActivityCreatedTask extends ServiceTask {
    final LifecycleCallbacks callbacks;
    final Bundle bundle;
    final Activity activity;

    ActivityCreatedTask(LifecycleCallbacks callbacks, Bundle bundle, Activity activity) {
        super(callbacks.appMeasurement, true);
        this.callbacks = callbacks;
        this.bundle = bundle;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException {
        Bundle screenBundle = null;
        // Only the screen_service entry is kept, and only when it is itself a Bundle; every other
        // saved-state key is dropped. A null saved state sends null, while a state without that
        // entry sends an empty Bundle.
        if (this.bundle != null) {
            screenBundle = new Bundle();
            if (this.bundle.containsKey("com.google.app_measurement.screen_service")) {
                Object value = this.bundle.get("com.google.app_measurement.screen_service");
                if (value instanceof Bundle) {
                    screenBundle.putBundle("com.google.app_measurement.screen_service", (Bundle)value);
                }
            }
        }

        Preconditions.checkNotNull(this.callbacks.appMeasurement.service).onActivityCreated(ObjectWrapper.wrap(this.activity), screenBundle, this.elapsedTime);
    }
}
