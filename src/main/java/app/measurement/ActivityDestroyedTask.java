package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Reports activity destruction, timestamped with elapsed realtime taken when the task was created.
 */
final class ActivityDestroyedTask extends ServiceTask {
    final LifecycleCallbacks owner8;
    final Activity activity;

    ActivityDestroyedTask(LifecycleCallbacks owner8, Activity activity) {
        super(owner8.appMeasurement, true);
        this.owner8 = owner8;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementDynamiteService)Preconditions.checkNotNull(this.owner8.appMeasurement.service)).onActivityDestroyed(ObjectWrapper.wrap(this.activity), this.elapsedTime);
    }
}
