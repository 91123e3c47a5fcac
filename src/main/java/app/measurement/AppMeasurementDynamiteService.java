/*
 * Declares the calls the measurement service accepts over binder, implemented on the client by
 * AppMeasurementDynamiteProxy and on the receiving side by subclasses of
 * AppMeasurementDynamiteStub. Lifecycle methods take the activity as an IObjectWrapper plus a
 * timestamp, while event and property methods carry a name, an origin and a payload.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Extending IInterface lets asInterface return either a local implementation or a proxy under this
 * one type.
 */
public interface AppMeasurementDynamiteService extends IInterface {
    void setCurrentScreen(IObjectWrapper activity, String screenName, String screenClass, long timestamp) throws RemoteException;

    /**
     * Lifecycle timestamps come from ServiceTask.elapsedTime, the clock's elapsed realtime,
     * whereas logEvent and setUserProperty receive wall-clock values.
     */
    void onActivityDestroyed(IObjectWrapper activity, long timestamp) throws RemoteException;

    void logEvent(String name, String origin, Bundle params, boolean reportToSdk, boolean internal, long timestamp) throws RemoteException;

    void onActivityPaused(IObjectWrapper activity, long timestamp) throws RemoteException;

    void initialize(IObjectWrapper context, InitParams params, long timestamp) throws RemoteException;

    void setEventListener(EventListener listener) throws RemoteException;

    void registerBundleReceiver(String name, String origin, BundleReceiver receiver) throws RemoteException;

    void setConditionalUserProperty(String name, String origin, Bundle params) throws RemoteException;

    void onActivityStarted(IObjectWrapper activity, long timestamp) throws RemoteException;

    void logHealthData(int logLevel, String message, IObjectWrapper first, IObjectWrapper second, IObjectWrapper third) throws RemoteException;

    /**
     * LifecycleCallbacks passes a BundleFuture here and merges whatever Bundle comes back into the
     * activity's saved state.
     */
    void onActivitySaveInstanceState(IObjectWrapper activity, BundleReceiver receiver, long timestamp) throws RemoteException;

    void onActivityStopped(IObjectWrapper activity, long timestamp) throws RemoteException;

    void fetchBundle(String name, BundleReceiver receiver) throws RemoteException;

    void onActivityResumed(IObjectWrapper activity, long timestamp) throws RemoteException;

    void setDefaultEventParameters(Bundle params, long timestamp) throws RemoteException;

    void setUserProperty(String name, String origin, IObjectWrapper value, boolean internal, long timestamp) throws RemoteException;

    void onActivityCreated(IObjectWrapper activity, Bundle savedState, long timestamp) throws RemoteException;

    void setDataCollectionEnabled(boolean enabled) throws RemoteException;
}
