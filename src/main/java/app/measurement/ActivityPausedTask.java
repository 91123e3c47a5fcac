package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

/**
 * Reports an activity pause, timestamped with elapsed realtime taken when the task was created.
 */
final class ActivityPausedTask extends ServiceTask {
    final LifecycleCallbacks owner5;
    final Activity activity;

    ActivityPausedTask(LifecycleCallbacks owner5, Activity activity) {
        super(owner5.appMeasurement, true);
        this.owner5 = owner5;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementDynamiteService)common.ServiceHolder.get(this.owner5.appMeasurement.service)).onActivityPaused(wrapper.ObjectWrapper.wrap(this.activity), this.elapsedTime);
    }
}
