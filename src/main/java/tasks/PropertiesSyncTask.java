/*
 * Reacts to the user-info-fetched action by calling onSyncProperties and ignores the intent's
 * extras. Registration is handled by BroadcastTask's start and stop.
 */
package tasks;

import android.content.Context;
import android.content.Intent;

/**
 * Hears that UserInfoFetcherService saved the user's profile.
 */
public abstract class PropertiesSyncTask extends BroadcastTask {

    public PropertiesSyncTask() {
        super("com.telbeza.lonestar.USER_INFO_FETCHED");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onSyncProperties();
    }

    public abstract void onSyncProperties();
}
