package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

/**
 * The listener the service calls back with each logged event.
 */
public interface EventListener extends IInterface {
    /**
     * Called by the service for every logged event, with its origin and parameters.
     */
    void onEvent(String origin, String name, Bundle params, long timestamp);

    int identityHash();
}
