/*
 * Reacts to the catalog-updated action by calling onCatalogUpdated and ignores the intent's
 * extras. Listening starts and stops through BroadcastTask's start and stop.
 */
package tasks;

import android.content.Context;
import android.content.Intent;

/**
 * Hears that CatalogContentsUpdateService stored a new catalog.
 */
public abstract class CatalogUpdatedTask extends BroadcastTask {

    public CatalogUpdatedTask() {
        super("com.telbeza.lonestar.catalog_updated");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onCatalogUpdated();
    }

    public abstract void onCatalogUpdated();
}
