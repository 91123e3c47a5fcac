/*
 * Base for client-side binder proxies: holds the remote binder and its descriptor, builds request
 * parcels headed with that descriptor, and sends them synchronously.
 */
package app.measurement;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel newRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    protected final void transactAndRead(int code, Parcel request) throws RemoteException {
        // Flag 0 makes the call wait for the reply; readException then rethrows any exception the
        // remote side wrote. Both parcels are recycled in finally, so callers must not touch the
        // request after this returns.
        Parcel reply = Parcel.obtain();

        try {
            this.binder.transact(code, request, reply, 0);
            reply.readException();
        } finally {
            request.recycle();
            reply.recycle();
        }

    }
}
