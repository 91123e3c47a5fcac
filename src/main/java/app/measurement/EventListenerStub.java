/*
 * Adapts an app's OnEventListener to the binder listener type so the service can forward events to
 * it.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk.OnEventListener;

final class EventListenerStub extends EventListenerBase {
    private final OnEventListener listener;

    EventListenerStub(OnEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        this.listener.onEvent(origin, name, params, timestamp);
    }

    @Override
    public final int identityHash() {
        return System.identityHashCode(this.listener);
    }
}
