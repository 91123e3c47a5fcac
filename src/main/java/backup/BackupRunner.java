package backup;

import android.content.Context;
import android.content.Intent;

import com.telbeza.lonestar.service.BackupService;

import org.json.JSONObject;

import app.common.AppPreferences;

/**
 * Starts the upload of the signed-in user's notes backup for the drawer's backup action. The
 * backup handed in is the store's (OnboardingStore.getBackupJson); BackupService reads the same
 * backup from the store on its worker thread, tags it with the customer id and sends it, telling
 * the user the outcome.
 */
public class BackupRunner {
    private final Context context;

    public BackupRunner(Context context, JSONObject backupData) {
        // Application context, so the service start does not hold the calling activity.
        this.context = context.getApplicationContext();
    }

    public void start() {
        Intent intent = new Intent(context, BackupService.class);
        // The customer id is read when start() runs, not when the runner is made.
        intent.putExtra("user_id", AppPreferences.getCustomerId());
        context.startService(intent);
    }
}
