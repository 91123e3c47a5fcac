/*
 * Gives service implementations a binder base class and lets callers turn a raw IBinder into the
 * service interface.
 */
package app.measurement;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AppMeasurementDynamiteStub extends RemoteStub implements AppMeasurementDynamiteService {
    public static AppMeasurementDynamiteService asInterface(IBinder binder) {
        // Returns null for a null binder; otherwise it prefers the object attached locally under
        // the descriptor, so calls in the same process skip parceling, and falls back to a proxy
        // that transacts across processes.
        if (binder == null) {
            return null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
            return local instanceof AppMeasurementDynamiteService ? (AppMeasurementDynamiteService)local : new AppMeasurementDynamiteProxy(binder);
        }
    }

    protected AppMeasurementDynamiteStub() {
        // The descriptor is attached, so queryLocalInterface returns this stub in its own process.
        super("com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
    }
}
