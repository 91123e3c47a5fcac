/*
 * Reports an activity start to the measurement service, sending the wrapped activity and the
 * elapsed-realtime value taken when the callback created the task.
 */
package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;

final class ActivityStartedTask extends ServiceTask {
    final LifecycleCallbacks callbacks;
    final Activity activity;

    ActivityStartedTask(LifecycleCallbacks callbacks, Activity activity) {
        super(callbacks.appMeasurement, true);
        this.callbacks = callbacks;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException {
        // A missing service throws from checkNotNull; ServiceTask.run logs it and calls onSkipped.
        Preconditions.checkNotNull(this.callbacks.appMeasurement.service).onActivityStarted(ObjectWrapper.wrap(this.activity), this.elapsedTime);
    }
}
