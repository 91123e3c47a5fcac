/*
 * Receiving side of BundleReceiver that unpacks incoming transactions and calls onBundleReceived.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;

public abstract class BundleReceiverStub extends RemoteStub implements BundleReceiver {
    public BundleReceiverStub() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Code 1 carries one Bundle; writeNoException lets the caller's readException see success.
        // Any other code returns false, leaving the transaction unhandled.
        if (code == 1) {
            Bundle bundle = ParcelHelper.readParcelable(data, Bundle.CREATOR);
            this.onBundleReceived(bundle);
            reply.writeNoException();
            return true;
        } else {
            return false;
        }
    }
}
