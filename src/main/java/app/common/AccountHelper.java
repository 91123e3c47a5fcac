/*
 * Checks other installed packages, opens URLs in an external viewer, and reads or normalizes the
 * account identity. getAccountInfo queries a content provider for a single account row and falls
 * back to "anonymous" values. syncAccount records whether one package is installed and writes the
 * username and customer id back into AppPreferences, resetting both to "anonymous" unless the
 * account-link flag is set. All methods are static, and the only state is the provider URI and
 * column list.
 */
package app.common;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.telbeza.Lonestar.stedman.R;

import java.util.HashMap;

public class AccountHelper {
    private static String authority = "com.telbeza.android.ui.skyscapeaccountinfo";


    /**
     * Built once at class load from authority, so reassigning authority later would not change
     * this URI.
     */
    private static final Uri dataUri = Uri.parse("content://" + authority + "/data");

    /**
     * Columns requested from the provider; getAccountInfo reads only customerid and username, by
     * name.
     */
    private static String[] projection = { "_id", "customerid", "username" };

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed;

        try {
            // Only the exception matters here; the returned PackageInfo is discarded, so
            // GET_ACTIVITIES does not change the result.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    // Returns true only when the package is installed with a versionCode of desiredVersion or above.
    public static boolean isPackageUpToDate(Context context, String packageName, int desiredVersion) {
        PackageManager packageManager = context.getPackageManager();
        boolean upToDate = false;

        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

            // A missing package leaves upToDate false through the empty catch; for example,
            // versionCode 12 with desiredVersion 12 counts as up to date.
            if (info.versionCode >= desiredVersion) upToDate = true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return upToDate;
    }

    public static void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);

        try {
            // If no installed app handles ACTION_VIEW for this URI, a long toast is shown in place
            // of the exception.
            context.startActivity(launchBrowser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.app_launch_failure), Toast.LENGTH_LONG).show();
        }
    }

    public static void openUrlWithPath(Context context, String url, String path) {
        Uri uri = Uri.parse(url + path);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);

        try {
            context.startActivity(launchBrowser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.app_launch_failure), Toast.LENGTH_LONG).show();
        }
    }

    public static HashMap<String, String> getAccountInfo(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        HashMap<String, String> accountInfo = new HashMap<>();
        // Defaults go in first so both keys are always present, even when the provider is absent
        // or the query throws.
        accountInfo.put("customerid", "anonymous");
        accountInfo.put("username", "anonymous");

        // A null cursor is allowed here, because try-with-resources skips close on null; a
        // non-null cursor is closed on every path.
        try (Cursor c = contentResolver.query(dataUri, projection, null, null, null)) {
            // Exactly one row is accepted, so the loop runs at most once; zero or several rows
            // keep the anonymous defaults.
            if (c != null && c.getCount() == 1) {
                while (c.moveToNext()) {
                    // getColumnIndex gives -1 for an absent column and getString then throws;
                    // since both reads come before either put, the catch keeps both defaults.
                    String customerid = c.getString(c.getColumnIndex("customerid"));
                    String username = c.getString(c.getColumnIndex("username"));

                    accountInfo.put("customerid", customerid);
                    accountInfo.put("username", username);
                }
            }
        }
        catch (Exception ex) {

        }

        return accountInfo;
    }

    public static void syncAccount(Context context)
    {
        // Records whether the SML app is installed and refreshes the stored account keys
        boolean isSMLInstalled = isPackageInstalled(context, "com.telbeza.android.ui");

        AppPreferences.setSmlInstalled(isSMLInstalled);

        String accountUsername = "anonymous";
        String accountCustomerId = "anonymous";

        // Keep the stored account keys only when the account is linked, else fall back to the anonymous user
        if (AppPreferences.isAccountLink()) {

            accountUsername = AppPreferences.getAccountUsername();

            accountCustomerId = AppPreferences.getAccountCustomerId();
        }

        // The values are written back even when unchanged, so an unlinked account always ends with
        // both keys set to "anonymous".
        AppPreferences.setAccountUsername(accountUsername);
        AppPreferences.setAccountCustomerId(accountCustomerId);
    }
}
