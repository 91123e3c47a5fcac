package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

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
        ((AppMeasurementDynamiteService)common.ServiceHolder.get(this.owner6.appMeasurement.service)).onActivityStopped(wrapper.ObjectWrapper.wrap(this.activity), this.elapsedTime);
    }
}
