/*
 * Once registered, listens for the restore-status broadcast and hands the whole intent to the
 * subclass, which reads the result from its extras. register and unregister are plain aliases for
 * BroadcastTask's start and stop.
 */
package receiver;

import android.content.Context;
import android.content.Intent;

import tasks.BroadcastTask;

/**
 * Hears RestoreService's result of restoring the user's notes.
 */
public abstract class RestoreResultReceiver extends BroadcastTask {

    public RestoreResultReceiver() {
        super("com.telbeza.lonestar.restore_status");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onRestoreResult(intent);
    }

    protected abstract void onRestoreResult(Intent intent);

    public void register(Context context) {
        start(context);
    }

    public void unregister(Context context) {
        stop(context);
    }
}
