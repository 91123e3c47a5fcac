package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.activities.BaseActivity;

import app.common.DataUsageUtils;
import app.common.DialogHelper;

/**
 * Installing: the title's content (downloading it, as BaseActivity's downloadTitle calls it) and
 * the companion apps, from their store pages.
 */
public final class InstallHelper {

    private InstallHelper() {
    }

    /**
     * Whether the title's content is neither on the device nor being downloaded, and its manifest could not be
     * read, so that no download follows by itself (with the manifest read, the download manager goes on to fetch
     * the edition).
     */
    public static boolean shouldPromptInstall(Activity activity) {
        // Checked left to right and stopped at the first false, so content on disk is looked up
        // only when no title is loaded and nothing is downloading.
        return BaseActivity.currentTitle == null && !DataUsageUtils.isDownloadInProgress() && !DataUsageUtils.isContentAvailable(activity);
    }

    /** Asks to install the title now; yes starts its download through the startup permissions. */
    public static void promptInstall(Activity activity) {
        // The activity must be a BaseActivity, or the cast throws when yes is tapped. Not now has
        // no listener, so it only closes the dialog.
        DialogHelper.createConfirmDialog(activity, activity.getString(R.string.shortName),
                activity.getString(R.string.home_msg_install_title), activity.getString(R.string.install_now),
                (dialog, which) -> ((BaseActivity) activity).requestStartupPermissions(),
                activity.getString(R.string.not_now), null).show();
    }

    public static void openSmlLibraryInStore(Activity activity) {
        openInStore(activity, "com.telbeza.android.ui");
    }

    public static void openSkillshubInStore(Activity activity) {
        openInStore(activity, "com.telbeza.skillshub");
    }

    public static void openBuzzInStore(Activity activity) {
        openInStore(activity, "com.telbeza.buzz");
    }

    /** The store app's page of the package, or its web page when no store app is there. */
    private static void openInStore(Activity activity, String packageName) {
        // With no app for the market scheme, startActivity throws ActivityNotFoundException and
        // the web page is opened instead; with no browser either, the second call throws out of
        // here.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
