package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Reports an activity stop, timestamped with elapsed realtime taken when the task was created.
 */
final class ActivityStoppedTask extends ServiceTask {
    final LifecycleCallbacks owner6;
    final Activity activity;

    ActivityStoppedTask(LifecycleCallbacks owner6, Activity activity) {
        super(owner6.appMeasurement, true);
        this.owner6 = owner6;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementDynamiteService)Preconditions.checkNotNull(this.owner6.appMeasurement.service)).onActivityStopped(ObjectWrapper.wrap(this.activity), this.elapsedTime);
    }
}
