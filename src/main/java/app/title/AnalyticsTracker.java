package app.title;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.telbeza.lonestar.repository.service.CatalogContentsUpdateService;
import com.telbeza.lonestar.repository.service.CatalogImagesUpdateService;
import com.telbeza.lonestar.repository.service.SNOrVoucherAvailabilityService;
import com.telbeza.lonestar.repository.service.UserInfoFetcherService;
import com.telbeza.lonestar.repository.service.VoucherSplashImagesUpdateService;

import java.util.ArrayList;

import title.TitleServiceListener;

/**
 * The title service client. The service is the app's own and local: connecting makes the content
 * model over the title on disk (the manifests and the extracted editions) and then tells the
 * listener on the main thread, after the caller's current work, as an Android service connection
 * would.
 */
public class AnalyticsTracker {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ContentModel contentModel;
    private boolean connected;

    public AnalyticsTracker(Context context) {
        this.context = context;
    }

    /**
     * Only the context is stored when the model is built. The fields are set inside the posted
     * task, so isConnected() and getContentModel() change only when onConnected() runs. Calling
     * connect twice posts twice and calls the listener twice.
     */
    public void connect(TitleServiceListener listener) {
        ContentModel model = new ContentModel(context);
        mainHandler.post(() -> {
            contentModel = model;
            connected = true;
            listener.onConnected();
        });
    }

    /** Drops the model; like unbinding a service, this does not call the listener. */
    public void disconnect() {
        // Removes every pending task of this tracker's own handler, so a connect not yet delivered
        // never reaches its listener. Other posts on the main looper are untouched.
        mainHandler.removeCallbacksAndMessages(null);
        connected = false;
        contentModel = null;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The model once connected, else null. */
    public ContentModel getContentModel() {
        return contentModel;
    }

    /** Where the receipt check's answers and the verified purchases of each user are kept. */
    public ReceiptStore getReceiptStore() {
        // A new store on each call. It holds only the context, so any two instances write the same
        // files.
        return new ReceiptStore(context);
    }

    /** Fetches the user's profile (UserInfoFetcherService), which then updates the user properties. */
    public static void syncUser(Context context, String userId, String email, String anonymousUserId) {
        Intent intent = new Intent();
        // The email goes under the key "user_name".
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", email);
        UserInfoFetcherService.startUserInfoFetch(context, intent);
    }

    /** Asks the server which serial number, voucher or purchase this user and device have. */
    public static void reportEdition(Context context, String productKey, String customerId, String email,
                                     String deviceId, String appProductId, ArrayList<String> inAppProductIds,
                                     String voucherCode, String deviceType, String deviceModel,
                                     String deviceManufacturer) {
        Intent intent = new Intent();
        intent.putExtra("product_key", productKey);
        intent.putExtra("customer_id", customerId);
        intent.putExtra("email", email);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("app_product_id", appProductId);
        // Added as a string list extra. A null list is put as a null extra.
        intent.putStringArrayListExtra("in_app_product_list", inAppProductIds);
        intent.putExtra("voucher_code", voucherCode);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("device_model", deviceModel);
        intent.putExtra("device_manufacturer", deviceManufacturer);
        SNOrVoucherAvailabilityService.startAvailabilityCheck(context, intent);
    }

    /** Updates the catalog when the server has one newer than the given time. */
    public static void updateCatalog(Context context, String catalogTimestamp) {
        Intent intent = new Intent();
        // The time is passed on as the string it was given, not parsed here.
        intent.putExtra("catalog_timestamp", catalogTimestamp);
        CatalogContentsUpdateService.startCatalogUpdate(context, intent);
    }

    /** Updates the catalog images when the server has newer ones. */
    public static void updateCatalogImages(Context context) {
        // No extras; the service gets an empty intent.
        CatalogImagesUpdateService.startImagesUpdate(context, new Intent());
    }

    /** Fetches the splash images of a voucher. */
    public static void fetchVoucherSplash(Context context, String voucherCode, String manifestUrl, String zipUrl) {
        Intent intent = new Intent();
        intent.putExtra("voucher_code", voucherCode);
        intent.putExtra("voucher_manifest_file_path", manifestUrl);
        intent.putExtra("voucher_zip_file_path", zipUrl);
        VoucherSplashImagesUpdateService.startSplashUpdate(context, intent);
    }
}
