/*
 * Base for receiving-side binder objects: attaches itself under a descriptor and routes incoming
 * transactions to dispatchTransaction after checking the interface token.
 */
package app.measurement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
    protected RemoteStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Subclasses handle their own transaction codes.
        throw null;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are system transactions that Binder tries first; user
        // codes must carry the descriptor written by RemoteProxy.newRequestParcel, or
        // enforceInterface throws.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        // A system code that Binder did not handle also ends up here.
        return this.dispatchTransaction(code, data, reply, flags);
    }
}
