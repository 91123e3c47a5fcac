/*
 * A base broadcast receiver that turns each broadcast's action string into a call to one hook,
 * passing along the single extra that action carries. Every hook does nothing by default, so a
 * subclass overrides only the events it cares about. The app's own "downloaded" action and the
 * platform DownloadManager's completion broadcast both lead to the same hook. Which actions
 * actually arrive depends on the IntentFilter the receiver is registered with.
 */
package download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the download manager's broadcasts into calls: the title manifest fetched, progress,
 * pause and resume, cancel, the zip downloaded, and the extraction's progress, end or failure.
 */
public abstract class DownloadListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A switch on a null String throws NullPointerException, so an intent with no action is
        // dropped first.
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.telbeza.lonestar.action.TITLEMANIFEST_DOWNLOAD":
                // When the status extra is missing it reads as false, the same as a failed fetch.
                onTitleManifestDownloaded(intent.getBooleanExtra("MANIFEST_DOWNLOAD_STATUS", false));
                break;
            case "com.telbeza.lonestar.action.DOWNLOAD_PROGRESS":
                // When the progress extra is missing it is reported as 0.
                onDownloadProgress(intent.getIntExtra("DOWNLOAD_PROGRESS", 0));
                break;
            case "com.telbeza.lonestar.action.PAUSED":
                onDownloadPaused();
                break;
            case "com.telbeza.lonestar.action.RESUMED":
                onDownloadResumed();
                break;
            case "com.telbeza.lonestar.action.CANCELLED":
                onDownloadCancelled();
                break;
            case "com.telbeza.lonestar.action.DOWNLOADED":
            case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                onDownloaded();
                break;
            case "com.telbeza.lonestar.action.ZIP_PROGRESS":
                // Only the two exact status strings fire a hook; any other value, or no extra at
                // all (null), fires nothing. Putting the constant first keeps equals safe on null.
                String status = intent.getStringExtra("EXTRACT_STATUS");
                if ("EXTRACT_STATUS_COMPLETE".equals(status)) {
                    onExtractionComplete();
                } else if ("EXTRACT_STATUS_FAILED".equals(status)) {
                    onExtractionFailed();
                }
                break;
            default:
                break;
        }
    }

    public void onDownloadResumed() {
    }

    public void onDownloadPaused() {
    }

    public void onDownloadProgress(int progress) {
    }

    public void onDownloadCancelled() {
    }

    public void onExtractionComplete() {
    }

    public void onDownloaded() {
    }

    public void onTitleManifestDownloaded(boolean downloaded) {
    }

    public void onExtractionFailed() {
    }
}
