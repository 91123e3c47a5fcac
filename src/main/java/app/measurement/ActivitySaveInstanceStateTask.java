/*
 * Queues the save-instance-state notification and hands the service the BundleFuture that
 * LifecycleCallbacks blocks on, so the service can return extra state to store.
 */
package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;

final class ActivitySaveInstanceStateTask extends ServiceTask {
    final LifecycleCallbacks callbacks;
    final Activity activity;
    final BundleFuture bundleHolder;

    ActivitySaveInstanceStateTask(LifecycleCallbacks callbacks, Activity activity, BundleFuture bundleHolder) {
        super(callbacks.appMeasurement, true);
        this.callbacks = callbacks;
        this.activity = activity;
        this.bundleHolder = bundleHolder;
    }

    @Override
    final void execute() throws RemoteException {
        // The future is sent as a binder interface, so any reply arrives through
        // BundleReceiverStub's transaction code 1 rather than as a return value.
        Preconditions.checkNotNull(this.callbacks.appMeasurement.service).onActivitySaveInstanceState(ObjectWrapper.wrap(this.activity), this.bundleHolder, this.elapsedTime);
    }
}
