package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;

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
        ((AppMeasurementDynamiteService)Preconditions.checkNotNull(this.owner5.appMeasurement.service)).onActivityPaused(ObjectWrapper.wrap(this.activity), this.elapsedTime);
    }
}
