/*
 * Client-side binder proxy that turns each measurement-service call into one parcel transaction.
 * Every method follows the same order: newRequestParcel writes the interface token, the arguments
 * are written in a fixed sequence, and transactAndRead sends the parcel under a method-specific
 * code, rethrows any exception recorded in the reply, and recycles both parcels. The receiving
 * side reads fields by position, so the order and types written in each method must match what it
 * expects exactly.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class AppMeasurementDynamiteProxy extends RemoteProxy implements AppMeasurementDynamiteService {
    /**
     * This descriptor must equal the one the stub attaches, because newRequestParcel writes it as
     * the interface token and RemoteStub enforces it when the call arrives.
     */
    AppMeasurementDynamiteProxy(IBinder binder) {
        super(binder, "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
    }

    @Override
    public final void setCurrentScreen(IObjectWrapper activity, String screenName, String screenClass, long timestamp) throws RemoteException {
        Parcel request = this.newRequestParcel();
        // The activity wrapper is written first, then the two strings, then the timestamp; the
        // receiver reads them back in this order.
        ParcelHelper.writeInterface(request, activity);
        request.writeString(screenName);
        request.writeString(screenClass);
        request.writeLong(timestamp);
        // Each method has its own fixed transaction code, and it must match the number the
        // receiving side dispatches on; reusing another method's code would send these arguments
        // to the wrong handler.
        this.transactAndRead(15, request);
    }

    @Override
    public final void onActivityDestroyed(IObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel request = this.newRequestParcel();
        ParcelHelper.writeInterface(request, activity);
        request.writeLong(timestamp);
        this.transactAndRead(28, request);
    }

    @Override
    public final void logEvent(String name, String origin, Bundle params, boolean reportToSdk, boolean internal, long timestamp) throws RemoteException {
        // The params Bundle and the two flags sit between the strings and the timestamp, matching
        // the six-field order the receiver expects.
        Parcel request = this.newRequestParcel();
        request.writeString(name);
        request.writeString(origin);
        ParcelHelper.writeParcelable(request, params);
        ParcelHelper.writeBoolean(request, reportToSdk);
        ParcelHelper.writeBoolean(request, internal);
        request.writeLong(timestamp);
        this.transactAndRead(2, request);
    }

    @Override
    public final void onActivityPaused(IObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel request = this.newRequestParcel();
        ParcelHelper.writeInterface(request, activity);
        request.writeLong(timestamp);
        this.transactAndRead(29, request);
    }

    @Override
    public final void initialize(IObjectWrapper context, InitParams params, long timestamp) throws RemoteException {
        // InitParams is written with writeParcelable after the context wrapper, the same helper
        // used for Bundles elsewhere in this class.
        Parcel request = this.newRequestParcel();
        ParcelHelper.writeInterface(request, context);
        ParcelHelper.writeParcelable(request, params);
        request.writeLong(timestamp);
        this.transactAndRead(1, request);
    }

    @Override
    public final void setEventListener(EventListener listener) throws RemoteException {
        // Only the listener interface is sent, with no timestamp; SetEventListenerTask passes an
        // EventListenerStub here.
        Parcel request = this.newRequestParcel();
        ParcelHelper.writeInterface(request, listener);
        this.transactAndRead(35, request);
    }

    @Override
    public final void registerBundleReceiver(String name, String origin, BundleReceiver receiver) throws RemoteException {
        // The receiver is written as an interface so the service can call its onBundleReceived
        // later; a BundleFuture caller can block on that with waitForBundle.
        Parcel request = this.newRequestParcel();
        request.writeString(name);
        request.writeString(origin);
        ParcelHelper.writeInterface(request, receiver);
        this.transactAndRead(10, request);
    }

    @Override
    public final void setConditionalUserProperty(String name, String origin, Bundle params) throws RemoteException {
        Parcel request = this.newRequestParcel();
        request.writeString(name);
        request.writeString(origin);
        ParcelHelper.writeParcelable(request, params);
        this.transactAndRead(9, request);
    }

    @Override
    public final void onActivityStarted(IObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel request = this.newRequestParcel();
        ParcelHelper.writeInterface(request, activity);
        request.writeLong(timestamp);
        this.transactAndRead(25, request);
    }

    @Override
    public final void logHealthData(int logLevel, String message, IObjectWrapper first, IObjectWrapper second, IObjectWrapper third) throws RemoteException {
        Parcel request = this.newRequestParcel();
        request.writeInt(5);
        request.writeString(message);
        // The three wrappers follow the message in argument order.
        ParcelHelper.writeInterface(request, first);
        ParcelHelper.writeInterface(request, second);
        ParcelHelper.writeInterface(request, third);
        this.transactAndRead(33, request);
    }

    @Override
    public final void onActivitySaveInstanceState(IObjectWrapper activity, BundleReceiver receiver, long timestamp) throws RemoteException {
        // Unlike the other lifecycle calls, this one also writes a BundleReceiver between the
        // activity and the timestamp, giving the service a way to return state.
        Parcel request = this.newRequestParcel();
        ParcelHelper.writeInterface(request, activity);
        ParcelHelper.writeInterface(request, receiver);
        request.writeLong(timestamp);
        this.transactAndRead(31, request);
    }

    @Override
    public final void onActivityStopped(IObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel request = this.newRequestParcel();
        ParcelHelper.writeInterface(request, activity);
        request.writeLong(timestamp);
        this.transactAndRead(26, request);
    }

    @Override
    public final void fetchBundle(String name, BundleReceiver receiver) throws RemoteException {
        // No origin is written here, unlike registerBundleReceiver; the name is followed directly
        // by the receiver.
        Parcel request = this.newRequestParcel();
        request.writeString(name);
        ParcelHelper.writeInterface(request, receiver);
        this.transactAndRead(6, request);
    }

    @Override
    public final void onActivityResumed(IObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel request = this.newRequestParcel();
        ParcelHelper.writeInterface(request, activity);
        request.writeLong(timestamp);
        this.transactAndRead(30, request);
    }

    @Override
    public final void setDefaultEventParameters(Bundle params, long timestamp) throws RemoteException {
        // The Bundle is written before the timestamp, the reverse of neither string nor wrapper
        // being present.
        Parcel request = this.newRequestParcel();
        ParcelHelper.writeParcelable(request, params);
        request.writeLong(timestamp);
        this.transactAndRead(8, request);
    }

    @Override
    public final void setUserProperty(String name, String origin, IObjectWrapper value, boolean internal, long timestamp) throws RemoteException {
        // The value arrives already wrapped as an IObjectWrapper, so an object of any type can be
        // passed; SetUserPropertyTask wraps it with ObjectWrapper.wrap.
        Parcel request = this.newRequestParcel();
        request.writeString(name);
        request.writeString(origin);
        ParcelHelper.writeInterface(request, value);
        ParcelHelper.writeBoolean(request, internal);
        request.writeLong(timestamp);
        this.transactAndRead(4, request);
    }

    @Override
    public final void onActivityCreated(IObjectWrapper activity, Bundle savedState, long timestamp) throws RemoteException {
        Parcel request = this.newRequestParcel();
        ParcelHelper.writeInterface(request, activity);
        // ActivityCreatedTask has already reduced this saved state to the screen_service entry, an
        // empty Bundle, or null.
        ParcelHelper.writeParcelable(request, savedState);
        request.writeLong(timestamp);
        this.transactAndRead(27, request);
    }

    @Override
    public final void setDataCollectionEnabled(boolean enabled) throws RemoteException {
        Parcel request = this.newRequestParcel();
        // Only the flag is sent, with no timestamp.
        ParcelHelper.writeBoolean(request, enabled);
        this.transactAndRead(39, request);
    }
}
