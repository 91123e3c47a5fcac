/*
 * Queued task that logs one event to the measurement service with its name, origin, parameters and
 * two flags.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

final class LogEventTask extends ServiceTask {
    final AppMeasurementImpl appMeasurement;
    /**
     * Boxed so that a caller can pass null to mean the task's creation time.
     */
    final Long timestamp;
    final String name;
    final String origin;
    final Bundle params;
    final boolean reportToSdk;
    final boolean internal;

    LogEventTask(AppMeasurementImpl appMeasurement, Long timestamp, String name, String origin, Bundle params, boolean reportToSdk, boolean internal) {
        super(appMeasurement, true);
        this.appMeasurement = appMeasurement;
        this.timestamp = timestamp;
        this.name = name;
        this.origin = origin;
        this.params = params;
        this.reportToSdk = reportToSdk;
        this.internal = internal;
    }

    @Override
    final void execute() throws RemoteException {
        // An explicit timestamp wins; null falls back to startTime, the wall-clock millis captured
        // in the ServiceTask constructor. For example, a task built at 1000 and run at 1200 with a
        // null timestamp logs 1000.
        long eventTime = this.timestamp == null ? this.startTime : this.timestamp;
        Preconditions.checkNotNull(this.appMeasurement.service).logEvent(this.name, this.origin, this.params, this.reportToSdk, this.internal, eventTime);
    }
}
