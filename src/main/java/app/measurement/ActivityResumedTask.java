package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;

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
        ((AppMeasurementDynamiteService)Preconditions.checkNotNull(this.owner4.appMeasurement.service)).onActivityResumed(ObjectWrapper.wrap(this.activity), this.elapsedTime);
    }
}
