/*
 * Binder receiver that a caller can block on until the service delivers a Bundle.
 * onBundleReceived, which may run on another thread, stores the bundle and wakes the waiter under
 * bundleRef's monitor; waitForBundle waits no longer than the given time. castValue pulls the
 * typed result stored under key "r".
 */
package app.measurement;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class BundleFuture extends BundleReceiverStub {
    private final AtomicReference<Bundle> bundleRef = new AtomicReference();
    /**
     * Once true, a late waiter returns at once instead of waiting out its timeout.
     */
    private boolean received;

    /**
     * Returns null for a null bundle or a missing "r" entry; a value of the wrong type is logged
     * and the ClassCastException is rethrown.
     */
    public static final <T> T castValue(Bundle bundle, Class<T> cls) {
        T value = null;

        if (bundle != null) {
            Object obj = bundle.get("r");
            if (obj != null) {
                try {
                    value = cls.cast(obj);
                } catch (ClassCastException e) {
                    Log.w("AM", String.format("Unexpected object type. Expected, Received: %s, %s", new Object[]{cls.getCanonicalName(), obj.getClass().getCanonicalName()}), e);
                    throw e;
                }
            }
        }

        return value;
    }

    @Override
    public final void onBundleReceived(Bundle bundle) {
        synchronized (this.bundleRef) {
            try {
                this.bundleRef.set(bundle);
                this.received = true;
            } finally {
                // notify sits in finally so the waiter is woken even if storing fails.
                this.bundleRef.notify();
            }

        }
    }

    public final Bundle waitForBundle(long timeout) {
        synchronized (this.bundleRef) {
            // After the wait, or at once if received is already set, the stored bundle is
            // returned; a timeout with nothing stored yields null, and an interrupt returns null
            // directly.
            if (!this.received) {
                try {
                    this.bundleRef.wait(timeout);
                } catch (InterruptedException e) {
                    return null;
                }
            }

            return this.bundleRef.get();
        }
    }
}
