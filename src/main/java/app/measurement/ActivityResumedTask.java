package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

/**
 * Reports an activity resume, timestamped with elapsed realtime taken when the task was created.
 */
final class ActivityResumedTask extends ServiceTask {
    final LifecycleCallbacks owner4;
    final Activity activity;

    ActivityResumedTask(LifecycleCallbacks owner4, Activity activity) {
        super(owner4.appMeasurement, true);
        this.owner4 = owner4;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementDynamiteService)common.ServiceHolder.get(this.owner4.appMeasurement.service)).onActivityResumed(wrapper.ObjectWrapper.wrap(this.activity), this.elapsedTime);
    }
}
