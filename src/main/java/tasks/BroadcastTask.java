/*
 * Base for receivers tied to one action string: start registers the receiver for that action, stop
 * unregisters it, and subclasses supply onReceive. The registered flag turns repeated start or
 * stop calls into no-ops.
 */
package tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * A receiver for one of the app's own broadcasts, listening between start and stop.
 */
public abstract class BroadcastTask extends BroadcastReceiver {
    private final String action;
    private boolean registered;

    protected BroadcastTask(String action) {
        this.action = action;
    }

    public void start(Context context) {
        // A second start is skipped. Because the flag is not tied to a context, stop must be given
        // the same context that start used, or unregisterReceiver throws IllegalArgumentException.
        if (!registered) {
            IntentFilter filter = new IntentFilter(action);
            // From API 33 a receiver registered at runtime must say whether it is exported;
            // RECEIVER_NOT_EXPORTED keeps other apps from sending it these broadcasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
            registered = true;
        }
    }

    public void stop(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }
}
