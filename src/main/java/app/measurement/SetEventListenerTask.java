/*
 * Queued task that registers an EventListenerStub with the measurement service so the service can
 * call back with events.
 */
package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class SetEventListenerTask extends ServiceTask {
    final AppMeasurementImpl appMeasurement;
    final EventListenerStub listener;

    SetEventListenerTask(AppMeasurementImpl appMeasurement, EventListenerStub listener) {
        super(appMeasurement, true);
        this.appMeasurement = appMeasurement;
        this.listener = listener;
    }

    @Override
    final void execute() throws RemoteException {
        // The service method takes the binder listener type, so the app's OnEventListener travels
        // through the EventListenerStub adapter.
        Preconditions.checkNotNull(this.appMeasurement.service).setEventListener(this.listener);
    }
}
