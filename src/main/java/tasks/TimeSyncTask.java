package tasks;

import android.content.Context;
import android.content.Intent;

/**
 * Hears that CatalogContentsUpdateService stored a new catalog.
 */
public abstract class TimeSyncTask extends BroadcastTask {

    public TimeSyncTask() {
        super("com.telbeza.lonestar.catalog_updated");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onTimeSync();
    }

    public abstract void onTimeSync();
}
