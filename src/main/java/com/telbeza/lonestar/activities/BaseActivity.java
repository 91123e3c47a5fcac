/*
 * Abstract base for the app's activities that counts activity starts to decide when to show a
 * launch splash, asks for notification and storage permissions, resumes or starts a title
 * download, and sends analytics events. State shared by all subclasses lives in static fields, so
 * a value set by one activity is read by the next. onCreate must run first, since it builds the
 * permission dialog builder and, when the InteractiveForm resource is true, the backup and restore
 * receivers that onResume registers and onPause unregisters. onStart raises startCount, onResume
 * shows a splash when it reads 1, and onStop resets it to 0 once no foreground process of the app
 * remains.
 */
package com.telbeza.lonestar.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.fragments.TopicFragment;
import com.telbeza.lonestar.models.DownloadEntity;
import com.telbeza.lonestar.repository.models.Catalog;
import com.telbeza.lonestar.repository.models.Edition;
import com.telbeza.lonestar.repository.models.InAppProduct;
import com.telbeza.lonestar.repository.models.Title;
import com.telbeza.lonestar.service.CheckBackupService;
import com.telbeza.lonestar.service.RestoreService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.common.AppPreferences;
import app.common.BaseActivityHolder;
import app.common.DataUsageUtils;
import app.common.DialogHelper;
import app.common.NetworkUtils;
import app.notification.SplashDialogFragment;
import receiver.BackupAvailableReceiver;
import receiver.RestoreResultReceiver;
import app.title.AnalyticsTracker;
import util.FileUtils;
import util.StorageUtils;
import belrilor.download.BelrilorDownloadManager;

import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Static, so every subclass instance shares these; hasTrialCouponData and the trial-ended page
     * read discountPercent, and purchaseUrl becomes that page's purchase link.
     */
    protected static String discountPercent, purchaseUrl;
    /**
     * The title that checkOldDownload stores in each new DownloadEntity and whose editions
     * reportUserEdition reads.
     */
    public static Title currentTitle;
    public static Catalog catalog;
    /**
     * activationType is compared with ActivationType codes in onResume; contentFolder names the
     * directory under the storage root that holds splash.json and the splash images.
     */
    protected static String activationType, contentFolder;
    protected static String pendingUserId;
    /**
     * Counts onStart calls across all activities since the last reset in onStop; onResume shows a
     * splash only when it equals 1.
     */
    protected static int startCount;
    /**
     * Counts as missing when null, empty or the literal text "null"; see hasComplimentName.
     */
    protected static String complimentName;
    /**
     * Shown on the trial-ended page; hasTrialCouponData needs both this and discountPercent to be
     * present.
     */
    protected static String couponCode;
    protected static String restoreUserId;
    /**
     * Request codes passed to requestPermissions. onRequestPermissionsResult acts only on
     * storageRequestCode, so results for notificationRequestCode go no further than the
     * superclass.
     */
    final int storageRequestCode = 1;
    final int notificationRequestCode = 2;
    /**
     * When true, onResume picks the "sp1" splash key; onResume clears it at its end, and earlier
     * when splash.json is absent.
     */
    protected static boolean splashShown = false;
    /*Empty constructor for subclasses*/
    public BaseActivity() {
    }

    /**
     * Each activity instance creates its own download manager, which checkOldDownload drives.
     */
    public BelrilorDownloadManager downloadController = new BelrilorDownloadManager();
    /**
     * Re-read from the InteractiveForm boolean resource in onCreate, onResume and onPause; when
     * true, the two receivers below exist and are registered while the activity is resumed.
     */
    boolean interactiveForm;
    private BackupAvailableReceiver backupReceiver ;
    private RestoreResultReceiver restoreReceiver;
    private Dialog backupDialog ;

    /**
     * Created in onCreate and reused by every permission dialog, so each use overwrites the
     * buttons and view set by the previous one.
     */
    private AlertDialog.Builder permissionDialogBuilder;

    /**
     * Resumes, extracts or starts the download of currentTitle. Unless the controller reports 2, a
     * saved entity's status is first replaced with 1 if the zip is complete, else 2. The switch
     * then polls progress for 4, extracts for 1 and 3, and lets 2, 5 and any other value fall
     * through to a fresh download. Example: a saved entity at status 4, with the controller at 0
     * and the zip incomplete, becomes 2 and is downloaded again.
     */
    private void checkOldDownload() {
        DownloadEntity downloadEntity = AppPreferences.getCurrentDownloadEntity();
        Log.i("BaseActivity", "checkOldDownload :: setDownloadEntity(downloadEntity) :: " + downloadEntity);

        if (downloadEntity != null) {
            Log.i("BaseActivity", "Download entity is not null ");
            if (downloadController.getDownloadStatus() != 2) {
                if (downloadController.isZipComplete()) {
                    downloadEntity.setDownloadStatus(1);
                } else {
                    downloadEntity.setDownloadStatus(2);
                }
            }

            // Statuses 3, 4 and 5 can reach this switch only when the controller reported 2,
            // because otherwise the step above set the status to 1 or 2.
            switch (downloadEntity.getDownloadStatus()) {

                case 4:
                    Log.i("BaseActivity", "switch case:: DOWNLOAD_INPROGRESS");
                    downloadController.setupProgressPolling();
                    return;

                case 2:
                case 5:
                    Log.i("BaseActivity", "switch case:: EXTRACT_COMPLETED & INTERRUPTED");
                    break;

                case 1:
                case 3:
                    Log.i("BaseActivity", "switch case:: DOWNLOADED & EXTRACTING");
                    // Returns so the zip being extracted is not downloaded again.
                    downloadController.extractTitle();
                    Log.i("BaseActivity", "switch case:: EXTRACT_COMPLETED & INTERRUPTED");
                    return;
            }

            // Without a network nothing is downloaded and the saved entity is not replaced.
            if (!NetworkUtils.isNetworkAvailable()) return;

            // Read once here; the Ok handler below uses this captured value, not the power mode at
            // the moment the user taps.
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            boolean powerSaveMode = powerManager.isPowerSaveMode();

            // Asks first only when the link is neither Wi-Fi nor unmetered; Cancel just dismisses,
            // which leaves the saved entity as it was.
            if (!NetworkUtils.isWifiConnected() && !DataUsageUtils.isUnmeteredConnection(this)) {
                Log.i("BaseActivity", "switch case:: default :: Mobile Data Usage");
                DialogHelper.createDialog(BaseActivity.this, "Network Usage",
                        "This device is currently connected to a metered network which may charge you for any data transferred\n\nDo you wish to Proceed?",
                        "Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, "Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The battery-saver toast appears only when downloadTitle returns
                                // true and power saving was on when checkOldDownload ran.
                                AppPreferences.setCurrentDownloadEntity(new DownloadEntity(0L, currentTitle, 4));
                                boolean titleInstalled = downloadController.downloadTitle();
                                if (titleInstalled && powerSaveMode) {
                                    Toast.makeText(BaseActivity.this, "We noticed you're on battery saver mode, please stay on the app while we quickly download your content.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }).show();

            } else {
                Log.i("BaseActivity", "switch case:: default :: Wifi Data Usage");
                // Same steps as the Ok handler above, run at once on Wi-Fi or an unmetered link.
                AppPreferences.setCurrentDownloadEntity(new DownloadEntity(0L, currentTitle, 4));
                boolean titleInstalled = downloadController.downloadTitle();
                if (titleInstalled && powerSaveMode) {
                    Toast.makeText(BaseActivity.this, "We noticed you're on battery saver mode, please stay on the app while we quickly download your content.", Toast.LENGTH_LONG).show();
                }
            }

        } else {
            Log.i("BaseActivity", "Download entity is null");
            // With no saved entity, one at status 4 for currentTitle is saved before the network
            // check, so it is stored even when the method returns without downloading.
            AppPreferences.setCurrentDownloadEntity(new DownloadEntity(0L, currentTitle, 4));
            if (!NetworkUtils.isNetworkAvailable()) return;

            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            boolean powerSaveMode = powerManager.isPowerSaveMode();

            // Unlike the saved-entity branch, only Wi-Fi skips the prompt here, so an unmetered
            // non-Wi-Fi link still gets asked. The entity was already saved above, so Ok only
            // starts the download.
            if (!NetworkUtils.isWifiConnected()) {
                DialogHelper.createDialog(BaseActivity.this, "Network Usage",
                        "This device is currently connected to a metered network which may charge you for any data transferred\n\nDo you wish to Proceed?",
                        "Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, "Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i("BaseActivity", "Download entity is null :: mobile data usage download title");
                                boolean titleInstalled = downloadController.downloadTitle();
                                if (titleInstalled && powerSaveMode) {
                                    Toast.makeText(BaseActivity.this, "We noticed you're on battery saver mode, please stay on the app while we quickly download your content.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }).show();
            } else {
                Log.i("BaseActivity", "Download entity is not null :: wifi data usage download title");
                boolean titleInstalled = downloadController.downloadTitle();
                if (titleInstalled && powerSaveMode) {
                    Toast.makeText(BaseActivity.this, "We noticed you're on battery saver mode, please stay on the app while we quickly download your content.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Shows the rationale only on API 33 and later, where POST_NOTIFICATIONS is a runtime
     * permission; on older versions nothing happens, even when the check reports it as not
     * granted.
     */
    private void requestNotificationPermission() {

        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);

        if ((permissionCheck != PackageManager.PERMISSION_GRANTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                showPermissionRationale(getResources().getString(R.string.notification_permission), new String[]{Manifest.permission.POST_NOTIFICATIONS}, notificationRequestCode);
            }
        }
    }

    /**
     * Builds the built-in splash for a key. "sp2" gives the compliments page with auto-hide
     * duration 3, and "sp3" gives the trial-ended page with 0. Any other key, such as "sp1", or
     * missing data shows nothing.
     */
    private void showSplashByType(String splashKey) {
        String splashData = null;
        int duration = 0;

        if (splashKey.equals("sp2")) {
            if (hasComplimentName()) {
                splashData = buildComplimentsHtml(complimentName);
                duration = 3;
            } else {
                return;
            }
        } else if (splashKey.equals("sp3")) {
            if (hasTrialCouponData()) {
                splashData = buildTrialEndedHtml();
                duration = 0;
            } else {
                return;
            }
        }

        if (splashData != null) {
            showSplashDialog(splashData, duration);
        }
    }

    /**
     * Opens the voucher splash activity with the image path and the duration in milliseconds, as
     * computed by showCachedSplash.
     */
    private void openVoucherSplash(Long duration, String splashImagePath) {
        Intent intent = new Intent(BaseActivity.this, VoucherSplashActivity.class);
        intent.putExtra("splash_image", splashImagePath);
        intent.putExtra("splash_duration", duration);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Joins couponCode, discountPercent and purchaseUrl into the markup as they are, so a null
     * field appears as the text "null"; showSplashByType checks the first two with
     * hasTrialCouponData before calling this.
     */
    private String buildTrialEndedHtml() {
        return "<!doctype html>" +
                "<html><head>" +
                " <style> body { font-family:Arial !important; font-size:@# !important;" +
                "background-color:#F9FBFE }</style>" +
                " <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"" +
                " </head>" +
                " <body> <div style=\"text-align:center;color:#6d757c; position: fixed;" +
                "top: 50%; left: 50%; transform: translate(-50%, -50%);\">" +
                " <p style=\"font-size:20px;\">Your free trail has ended. Please use coupon code \"" +
                couponCode + "\" and save \"" + discountPercent + "\" % </p>" +
                "<a style=\"text-decoration: none;font-weight:bold;color:white;\"" +
                "href=\"" + purchaseUrl + "\"> <div style=\"background-color: #d41944; padding: 10px;" +
                "text-align: center; display: block; margin:auto; border-radius: 5px; width: 150px;" +
                " height: 18px;\">PURCHASE NOW</div></a> </div></body></html>";
    }

    /**
     * Puts complimentName, centred, in the page; showSplashByType checks it with hasComplimentName
     * first.
     */
    private String buildComplimentsHtml(String complimentName) {
        return "<!doctype html>" +
                "<html><head>" +
                "<style> body { font-family:Helvetica !important; font-size:0.7em !important;" +
                "background-color:#F9FBFE }</style>" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"" +
                " </head> <body>" +
                "<div style=\"text-align:center;color:#577684; position: fixed;" +
                "top: 50%; left: 50%; transform: translate(-50%, -50%);\">" +
                "<h1>Compliments of<br><br>" + complimentName + "</h1></div></body></html>";
    }

    /**
     * Takes the product id of the first in-app product of each edition. An edition with a null or
     * empty product list is skipped.
     */
    private ArrayList<String> collectProductIds() {
        ArrayList<String> productIds = new ArrayList<>();
        if (currentTitle != null && currentTitle.getEditions() != null) {
            for (Edition edition : currentTitle.getEditions()) {
                ArrayList<InAppProduct> products = edition.getInAppProducts();
                if (products != null && !products.isEmpty()) {
                    InAppProduct product = products.get(0);
                    // An edition whose first product has a null id adds nothing; later products of
                    // that edition are never looked at.
                    if (product.getProductId() != null) {
                        productIds.add(product.getProductId());
                    }
                }
            }
        }
        return productIds;
    }

    /**
     * Removes any dialog already tagged "splashDialog" in the same transaction that shows the new
     * one, so only one splash dialog stays open; the transaction is also added to the back stack.
     */
    private void showSplashDialog(String splashData, int duration) {
        Bundle bundle = new Bundle();
        bundle.putString("SplashData", splashData);
        bundle.putInt("web_view_auto_hide_duration", duration);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("splashDialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);

        SplashDialogFragment newFragment = new SplashDialogFragment();
        newFragment.setArguments(bundle);
        newFragment.show(fragmentTransaction, "splashDialog");
    }

    /**
     * True only if some running process has foreground importance and a name equal to the package
     * name; a null process list counts as not in the foreground.
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();

        if (processes == null) {
            return false;
        }

        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both couponCode and discountPercent must be set, and each counts as missing when null, empty
     * or the text "null".
     */
    private boolean hasTrialCouponData() {
        if (couponCode != null && !couponCode.equals("null") && !couponCode.equals("")) {
            return discountPercent != null && !discountPercent.equals("null") && !discountPercent.equals("");
        } else {
            return false;
        }
    }

    private boolean hasComplimentName() {
        return complimentName != null && !complimentName.equals("null") && !complimentName.equals("");
    }

    /**
     * Reads splash.json in the content folder. If it has an entry for the key whose image file
     * exists, the voucher splash opens even when the do-not-show preference is set. In every other
     * case, including any read or parse failure, the built-in splash from showSplashByType is
     * shown unless that preference is set.
     */
    private void showCachedSplash(String splashKey) {
        boolean doNotShowVoucherSplash = AppPreferences.getDoNotShowCustomVoucherSplash();
        String splashJsonPath = StorageUtils.getStorageRoot(getApplicationContext()) + File.separator + contentFolder + File.separator + "splash.json";
        try {
            File file = new File(splashJsonPath);
            boolean exists = file.exists();
            if (exists) {
                JSONObject obj = new JSONObject(FileUtils.readFile(getApplicationContext(), splashJsonPath));
                // Throws if splash.json has no entry for this key or lacks duration or splash_1X.
                // The catch below then falls back to the built-in splash.
                JSONObject subObject = obj.getJSONObject(splashKey);
                // The JSON duration is in seconds; for example, 5 becomes 5000 milliseconds.
                Long duration = subObject.getLong("duration") * 1000;
                // The image name is resolved against the same content folder as splash.json.
                String image_name = subObject.getString("splash_1X");
                String splashImagePath = StorageUtils.getStorageRoot(getApplicationContext()) + File.separator + contentFolder + File.separator + image_name;
                boolean ifsplashImageFileExist = new File(splashImagePath).exists();
                if (ifsplashImageFileExist) {
                    //splash image file exists
                    openVoucherSplash(duration, splashImagePath);
                } else {
                    //splash image file does not exists
                    if (!doNotShowVoucherSplash) {
                        showSplashByType(splashKey);
                    }
                }
            } else {
                //splash.json file does not exists.
                if (!doNotShowVoucherSplash) {
                    showSplashByType(splashKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!doNotShowVoucherSplash) {
                showSplashByType(splashKey);
            }
        }
    }

    /**
     * Reuses the shared builder and replaces its buttons and view. ACCEPT makes the system request
     * with the given code, and the answer arrives in onRequestPermissionsResult.
     */
    private void showPermissionRationale(String message, String[] permissions, int permissionRequestCode) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_permission, null);
        TextView messageView = dialogView.findViewById(R.id.dialog_message);
        messageView.setText(message);
        permissionDialogBuilder.setPositiveButton("ACCEPT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ActivityCompat.requestPermissions(BaseActivity.this, permissions, permissionRequestCode);
            }
        });
        permissionDialogBuilder.setNegativeButton("DENY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        permissionDialogBuilder.setView(dialogView);
        // create() builds a new dialog each time, so this check is always false for it and show()
        // always shows another dialog.
        if (!permissionDialogBuilder.create().isShowing())
            permissionDialogBuilder.show();
    }

    /*Reports the user edition to analytics*/
    public void reportUserEdition(String contentId) {
        // Gathers user, device and product details and passes them to
        // AnalyticsTracker.reportEdition, but only when a network is available.
        String productKey = getResources().getString(R.string.product_key_name);

        String userId = AppPreferences.getCustomerId();
        // The "anonymous" customer id is sent as an empty string.
        if (userId.equals("anonymous")) {
            userId = "";
        }
        String userName = AppPreferences.getUsername();
        String deviceId = DataUsageUtils.getDeviceCode(getApplicationContext());

        /*Collect In-App Purchase Product ids*/
        ArrayList<String> productIds = collectProductIds();

        /*we are taking only one product id from list of in-app products*/
        String productId = "";
        // Picks the first collected product id that contains the current edition string. If
        // currentTitle is null the call throws, the exception is caught and productId stays empty.
        // Example: edition "pro" matches an id such as "app.pro.yearly".
        try {
            String currentEdition = currentTitle.getCurrentEdition();
            for (String inAppProductId : productIds) {
                if (inAppProductId.contains(currentEdition)) {
                    productId = inAppProductId;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (contentId == null) { // empty if not available/needed for analytics
            contentId = "";
        }
        // The isTablet resource chooses between "Tablet" and "Phone".
        String deviceType = getResources().getBoolean(R.bool.isTablet)? "Tablet" : "Phone";
        String deviceModel = "";
        String deviceManufacturer = "";
        // A null model or manufacturer becomes an empty string.
        try {
            deviceModel = Build.MODEL;
            if (deviceModel == null) deviceModel = "";
            deviceManufacturer = Build.MANUFACTURER;
            if (deviceManufacturer == null) deviceManufacturer = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (NetworkUtils.isNetworkAvailable())
            AnalyticsTracker.reportEdition(getApplicationContext(), productKey, userId, userName, deviceId, productId, productIds, contentId, deviceType, deviceModel, deviceManufacturer);
    }

    /**
     * Starts CheckBackupService with the customer id under the "user_id" extra, the same key that
     * startRestore uses.
     */
    protected void startBackupCheck(String customerId) {
        Intent intent = new Intent(this, CheckBackupService.class);
        intent.putExtra("user_id", customerId);
        startService( intent);
    }

    /**
     * On API 23 through 32, a missing grant shows the rationale first, and the download check then
     * waits for onRequestPermissionsResult. On any other version, or when the permission is
     * already granted, checkOldDownload runs at once.
     */
    public void checkStoragePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if ((permissionCheck != PackageManager.PERMISSION_GRANTED) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)) {
            showPermissionRationale(getResources().getString(R.string.external_storage_permission), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
        } else {
            checkOldDownload();
        }
    }

    public void trackUserSession() {
        String catalogUpdatedDatetime = AppPreferences.getCatalogUpdateDatetime();
        if (NetworkUtils.isNetworkAvailable())
            AnalyticsTracker.updateCatalog(getApplicationContext(), catalogUpdatedDatetime);
    }

    public void trackAppOpen() {
        if (NetworkUtils.isNetworkAvailable())
            AnalyticsTracker.updateCatalogImages(getApplicationContext());
    }

    /**
     * The two checks never both show a dialog: the notification rationale needs API 33 or later,
     * and the storage one needs API 23 to 32. On API 33 and later, the download check starts right
     * away.
     */
    public void requestStartupPermissions() {
        requestNotificationPermission();
        checkStoragePermission();
    }

    /**
     * Sends only when a network is present and all three arguments are non-null; otherwise the
     * event is dropped.
     */
    public void trackEvent(String productKey, String eventStatus, String EventLabel) {
        if (NetworkUtils.isNetworkAvailable()) {
            if (productKey != null && eventStatus != null && EventLabel != null)
                AnalyticsTracker.fetchVoucherSplash(getApplicationContext(), productKey, eventStatus, EventLabel);
        }
    }

    /**
     * True when splash.json exists in the content folder; any exception during the check gives
     * false.
     */
    public boolean hasSplashConfig() {
        final boolean[] result = {false};
        String splashJsonPath = StorageUtils.getStorageRoot(getApplicationContext()) + File.separator + contentFolder + File.separator + "splash.json";
        try {
            File file = new File(splashJsonPath);
            result[0] = file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result[0];
    }

    /**
     * Starts WebViewActivity on the url; isClose and isBottomToolbar are passed as extras that
     * enable its close button and bottom toolbar.
     */
    public void openWebView(String url, boolean isClose, boolean isBottomToolbar) {
        Intent intent = new Intent(BaseActivity.this, WebViewActivity.class);
        intent.putExtra("web_view_url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_bottom_toolbar_enable", isBottomToolbar);
        intent.putExtra("is_close_enable", isClose);
        startActivity(intent);
    }

    /**
     * Shows the restore-started toast, then starts RestoreService with the customer id under
     * "user_id".
     */
    protected void startRestore(String customerId) {
        Toast.makeText(this, getResources().getString(R.string.msg_restore_started), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, RestoreService.class);
        intent.putExtra("user_id", customerId);
        startService( intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any permission dialog, so subclasses have to call super.onCreate
        // before requestStartupPermissions.
        permissionDialogBuilder = new AlertDialog.Builder(this);
        interactiveForm = getResources().getBoolean(R.bool.InteractiveForm);
        if (interactiveForm) {
            // Created only when InteractiveForm is true; onResume and onPause use these whenever
            // that resource reads true.
            backupReceiver = new BackupAvailableReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The customer id is read when the broadcast arrives, and the Yes handler
                    // passes it to startRestore.
                    boolean isBackupAvailable = intent.getExtras().getBoolean("is_backup_available");
                    String customerId = AppPreferences.getCustomerId();
                    if (isBackupAvailable) {
                        String title = getResources().getString(R.string.shortName);
                        String restoreWaitMsg = getResources().getString(R.string.restore_wait_msg);
                        String backupAvailableMsg = getResources().getString(R.string.backup_available_msg);
                        String yesLabel = getResources().getString(R.string.label_yes);
                        String noLabel = getResources().getString(R.string.label_no);

                        backupDialog = DialogHelper.createDialog(BaseActivity.this, title, backupAvailableMsg,
                                noLabel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // No closes the dialog. Yes shows the wait message and
                                        // starts the restore, which then shows its own started
                                        // toast as well.
                                        dialog.dismiss();
                                        backupDialog.cancel();
                                    }
                                }, yesLabel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Toast.makeText(BaseActivity.this, restoreWaitMsg, Toast.LENGTH_SHORT).show();
                                        startRestore(customerId);
                                    }
                                });
                        backupDialog.show();
                    }
                }
            };
            restoreReceiver = new RestoreResultReceiver() {
                @Override
                protected void onRestoreResult(Intent intent) {
                    // Throws if the broadcast has no extras; a missing is_restore_success flag
                    // reads as false, and the failure message is shown.
                    Bundle extraBundle = Objects.requireNonNull(intent.getExtras());
                    String resultMessage;
                    boolean isRestoreSuccess = extraBundle.getBoolean("is_restore_success");
                    if (isRestoreSuccess) {
                        resultMessage = getResources().getString(R.string.restore_success_msg);
                    } else {
                        resultMessage = getResources().getString(R.string.restore_fail_msg);
                    }
                    Toast.makeText(BaseActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
                }
            };
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the pair that onResume registered.
        interactiveForm = getResources().getBoolean(R.bool.InteractiveForm);
        if (interactiveForm) {
            backupReceiver.unregister(getApplicationContext());
            restoreReceiver.unregister(getApplicationContext());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request is handled; a grant runs the download check that
        // checkStoragePermission put off.
        if (requestCode == storageRequestCode) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
               checkOldDownload();
            } else {
                // On denial, if shouldShowRequestPermissionRationale returns false, the dialog
                // offers SETTINGS; otherwise ACCEPT asks again with the same request code. Either
                // way the download check does not run.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_permission, null);
                    // A cancelled request delivers empty arrays, and then no prompt is shown.
                    if (permissions != null && permissions.length > 0) {
                        // Reads only permissions[0].
                        if (!shouldShowRequestPermissionRationale(permissions[0])) {
                            permissionDialogBuilder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Opens this app's system settings page
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", BaseActivity.this.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });
                        } else
                            permissionDialogBuilder.setPositiveButton("ACCEPT", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Always asks for WRITE_EXTERNAL_STORAGE, whatever
                                    // permissions[0] held.
                                    ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                                }
                            });
                        permissionDialogBuilder.setNegativeButton("DENY", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        permissionDialogBuilder.setView(dialogView);
                        if (!permissionDialogBuilder.create().isShowing())
                            permissionDialogBuilder.show();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After this line, BaseActivityHolder.baseActivity refers to the most recently resumed
        // subclass instance.
        BaseActivityHolder.baseActivity = this;
        interactiveForm = getResources().getBoolean(R.bool.InteractiveForm);
        if (interactiveForm) {
            backupReceiver.register(getApplicationContext());
            restoreReceiver.register(getApplicationContext());
        }

        // Without splash.json, splashShown is cleared, so the key chosen below cannot be "sp1".
        if (!hasSplashConfig()) splashShown = false;

        TopicFragment fragment = (TopicFragment) getSupportFragmentManager().findFragmentByTag(TopicFragment.class.getSimpleName());
        // Example: the first activity's onStart raises startCount from 0 to 1, so this block runs
        // and raises it to 2. Later activities see 3, 4 and so on and show no splash until onStop
        // resets the count. It also needs no receipt, a voucher-based activation code and no
        // fragment tagged with TopicFragment's simple name.
        if (startCount == 1 && !AppPreferences.isReceiptAvailable()) {
            if (activationType != null && activationType.equals(ActivationType.VOUCHER_BASED.value) && fragment == null) {
                String splashKey;
                // A set splashShown chooses "sp1". Otherwise a voucher-based purchase chooses
                // "sp2" (compliments) and anything else "sp3" (trial ended); only those two have
                // built-in fallbacks.
                splashKey = (splashShown) ? "sp1" : (AppPreferences.isVoucherBasedPurchase()) ? "sp2" : "sp3";
                showCachedSplash(splashKey);
                startCount++;
            }
        }
        // Cleared on every resume, so splashShown affects at most one onResume.
        splashShown = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The count is static, so starting any subclass adds to it.
        startCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets only when no process of the app is in the foreground, so moving between the app's
        // own activities while it stays in the foreground keeps the count.
        if (!isAppInForeground(getApplicationContext())) {
            startCount = 0;
        }
    }

}
