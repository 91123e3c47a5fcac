package testutil;

import android.app.IntentService;
import android.content.Intent;

import org.robolectric.Robolectric;

/** Starts the app's intent services as the system does. */
public final class IntentServices {

    private IntentServices() {
    }

    /** Runs the intent service as the system does on start: its work goes to its worker thread. */
    public static <T extends IntentService> void run(Class<T> service, Intent intent) {
        // The arguments are the flags, 0, and the start id, 1.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }
}
