package app.measurement;

import android.os.Bundle;

/**
 * Adapts an AnalyticsListener to the listener interface expected by the service.
 */
final class EventListenerStub extends EventListenerBase {
    private final analytics.AnalyticsListener listener;

    EventListenerStub(analytics.AnalyticsListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        this.listener.onEvent(origin, name, params, timestamp);
    }

    /**
     * Identity is taken from the wrapped listener, so two stubs around the same listener report
     * the same hash.
     */
    @Override
    public final int identityHash() {
        return System.identityHashCode(this.listener);
    }
}
