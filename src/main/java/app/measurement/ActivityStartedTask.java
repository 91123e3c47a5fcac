package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

/**
 * Reports an activity start, timestamped with elapsed realtime taken when the task was created.
 */
final class ActivityStartedTask extends ServiceTask {
    final LifecycleCallbacks owner3;
    final Activity activity;

    ActivityStartedTask(LifecycleCallbacks callbacks, Activity activity) {
        super(callbacks.appMeasurement, true);
        this.owner3 = callbacks;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementDynamiteService)common.ServiceHolder.get(this.owner3.appMeasurement.service)).onActivityStarted(wrapper.ObjectWrapper.wrap(this.activity), this.elapsedTime);
    }
}
