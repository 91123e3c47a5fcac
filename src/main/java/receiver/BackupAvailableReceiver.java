package receiver;

import android.content.Context;

import tasks.BroadcastTask;

/**
 * Hears CheckBackupService's answer whether the server holds a backup of the user's notes.
 */
public abstract class BackupAvailableReceiver extends BroadcastTask {

    public BackupAvailableReceiver() {
        super("com.telbeza.lonestar.backup_availability_checked");
    }

    /**
     * The answer arrives in onReceive, which subclasses supply. A second register or unregister
     * does nothing.
     */
    public void register(Context context) {
        start(context);
    }

    public void unregister(Context context) {
        stop(context);
    }
}
