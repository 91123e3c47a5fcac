package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

/**
 * Asks the service for state to save; the reply arrives through the bundle future.
 */
final class ActivitySaveInstanceStateTask extends ServiceTask {
    final LifecycleCallbacks owner;
    final Activity activity;
    final BundleFuture bundleHolder;

    ActivitySaveInstanceStateTask(LifecycleCallbacks callbacks, Activity activity, BundleFuture bundleHolder) {
        super(callbacks.appMeasurement, true);
        this.owner = callbacks;
        this.activity = activity;
        this.bundleHolder = bundleHolder;
    }

    @Override
    final void execute() throws RemoteException {
        ((AppMeasurementDynamiteService)common.ServiceHolder.get(this.owner.appMeasurement.service)).onActivitySaveInstanceState(wrapper.ObjectWrapper.wrap(this.activity), this.bundleHolder, this.elapsedTime);
    }
}
