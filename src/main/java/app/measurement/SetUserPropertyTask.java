/*
 * Queued task that sets one user property on the measurement service, wrapping the value as an
 * IObjectWrapper so an object of any type can be passed.
 */
package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;

final class SetUserPropertyTask extends ServiceTask {
    final AppMeasurementImpl appMeasurement;
    final String name;
    final String origin;
    final Object value;
    final boolean internal;

    SetUserPropertyTask(AppMeasurementImpl appMeasurement, String name, String origin, Object value, boolean internal) {
        super(appMeasurement, true);
        this.appMeasurement = appMeasurement;
        this.name = name;
        this.origin = origin;
        this.value = value;
        this.internal = internal;
    }

    @Override
    final void execute() throws RemoteException {
        // Uses startTime, the wall-clock millis from task construction, rather than the time
        // execute runs.
        Preconditions.checkNotNull(this.appMeasurement.service).setUserProperty(this.name, this.origin, ObjectWrapper.wrap(this.value), this.internal, this.startTime);
    }
}
