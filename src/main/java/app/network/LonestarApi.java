/*
 * Client for the app's remote services: login, password reset, receipt verification, group
 * details, history backup and restore, voucher redemption and file download. Each call builds a
 * fresh Retrofit instance for its own base URL and creates a service interface from it, so the
 * calls share no client state. Asynchronous operations enqueue the call with a callback class that
 * adapts the result to the caller's functions. downloadFile and redeemVoucher run synchronously
 * and return null when execution throws. A single instance is created lazily and is reached
 * through the companion or the Lazy holder.
 */
package app.network;

import android.util.Log;

import com.google.gson.Gson;
import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.models.GroupApiResponse;
import com.telbeza.lonestar.models.LoginApiResponse;
import com.telbeza.lonestar.models.ReceiptApiResponse;
import com.telbeza.lonestar.models.ResetPasswordApiResponse;
import com.telbeza.lonestar.models.TopicHistoryAndBookmark;
import com.telbeza.lonestar.models.TopicHistoryAndBookmarkApiResponse;

import app.common.ApiCallback;
import app.common.AppPreferences;
import app.common.DataUsageUtils;
import app.receipt.StoredReceipt;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class LonestarApi {
    /**
     * The only Companion object; the static getInstance delegates to it, and it reads the lazy
     * holder below.
     */
    public static final Companion COMPANION = new Companion();

    /**
     * The value is built by LonestarApiFactory on the first getValue. Kotlin's default lazy mode
     * is synchronized, so concurrent first calls still get one shared instance.
     */
    private static final Lazy<LonestarApi> lazyInstance = LazyKt.lazy(LonestarApiFactory.INSTANCE);

    /**
     * Encodes email and password as one JSON object sent as UTF-8 JSON. A JSONException is
     * rethrown unchanged through rethrowUnchecked instead of being wrapped.
     */
    private RequestBody buildLoginBody(String userEmail, String password) {
        try {
            JSONObject params = new JSONObject();
            params.put("Email", userEmail);
            params.put("password", password);

            return RequestBody.Companion.create(params.toString(),
                    MediaType.Companion.get("application/json; charset=utf-8"));
        } catch (JSONException e) {
            // rethrowUnchecked always throws; the throw keyword here only shows the compiler that
            // the method cannot fall through without a return value.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Builds the receipt-verification body from device and customer identifiers, fixed platform
     * flags and a PurchaseInfo array. If JSON building fails it returns null, which verifyReceipt
     * treats as nothing to send.
     */
    private RequestBody buildReceiptBody(List<StoredReceipt> purchases) {
        JSONObject params = new JSONObject(); 
        try {
            // Kotlin callees may throw this checked exception without declaring it
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            String productKey = StandaloneApplication.getAppContext().getResources().getString(R.string.product_key_name);

            params.put("DeviceCode", DataUsageUtils.getDeviceCode(StandaloneApplication.getAppContext()));
            params.put("ProductKey", productKey);
            params.put("OS", "and");
            params.put("IsProduction", "true");
            params.put("CustomerID", AppPreferences.getCustomerId());
            params.put("IsSubscription", true);
            params.put("Platform", "LS");

            JSONArray purchaseDetails = new JSONArray();

            for (StoredReceipt purchase : purchases) {
                // Receipts without an order id are skipped. An empty list, or one where every
                // order id is null, still yields a body with an empty PurchaseInfo array.
                if (purchase.getOrderId() != null) {
                    JSONObject details = new JSONObject();
                    details.put("PackageName", purchase.getPackageName());
                    details.put("PurchaseToken", purchase.getPurchaseToken());
                    details.put("ProductId", purchase.getProductId());
                    details.put("OrderId", purchase.getOrderId());
                    details.put("ReceiptData", purchase.getReceiptData());

                    // The product id prefix decides the type: for example "sub.monthly" is tagged
                    // 2 and "fullversion" is tagged 1.
                    if (purchase.getProductId().startsWith("sub.")) {
                        details.put("Type", 2);
                    } else {
                        details.put("Type", 1);
                    }

                    purchaseDetails.put(details);
                }
            }

            params.put("PurchaseInfo", purchaseDetails);
            // Logs only the number of entries, not the receipt contents.
            Log.d("buildPostReceiptData", "PurchaseInfo entries: " + purchaseDetails.length());

            RequestBody.Companion body = RequestBody.Companion;
            String paramString = params.toString();
            return body.create(paramString,
                    MediaType.Companion.get("application/json; charset=utf-8"));

        } catch (JSONException e) {
            // Both catch blocks log the error and fall through to the null return below.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends the email together with the fixed app code "LS", and handles JSONException the same
     * way as the login body.
     */
    private RequestBody buildResetPasswordBody(String userEmail) {
        try {
            JSONObject params = new JSONObject();
            params.put("Email", userEmail);
            params.put("appcode", "LS");

            return RequestBody.Companion.create(params.toString(),
                    MediaType.Companion.get("application/json; charset=utf-8"));
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Returns the Lazy holder itself; reading its value creates the instance on the first access.
     */
    public static final Lazy<LonestarApi> getLazyInstance() {
        return lazyInstance;
    }

    public static final LonestarApi getInstance() {
        return COMPANION.getInstance();
    }

    /**
     * Fetches fileName relative to url and blocks the calling thread, so it belongs off the main
     * thread. It returns the raw Response, including error statuses, or null if execute throws.
     * Retrofit rejects a base URL whose path does not end in "/", and that exception comes from
     * the builder, outside the try.
     */
    public final Response<ResponseBody> downloadFile(String url, String fileName) {
        Call<ResponseBody> call;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Log.d(",", "");
        call = retrofit.create(LonestarService.class).download(fileName);
        try {
            Log.d("CALL", call.toString());
            return call.execute();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Passes the three ids in one string map to getGroupDetails. The result arrives later as a
     * JSON string through GroupDetailsCallback, and nothing is reported on failure.
     */
    public final void fetchGroupDetails(String customerId,String productKey,String inAppPurchaseId, Function1<? super String, Unit> onCallBack) {
        Retrofit retrofitInstance = new Retrofit.Builder()
                .baseUrl("https://apps.example/api/groupdetails/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AccountService accountService = retrofitInstance.create(AccountService.class);
        HashMap<String, String> header = new HashMap<>();
        header.put("customerId", customerId);
        header.put("productKey", productKey);
        header.put("inAppPurchaseId", inAppPurchaseId);
        Call<GroupApiResponse> call = accountService.getGroupDetails(header);
        call.enqueue(new GroupDetailsCallback(onCallBack));
    }

    public final void backupTopicHistory(TopicHistoryAndBookmark topicHistoryAndBookmark, ApiCallback<ResponseBody> callBack) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://sync.example/api/v1/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        LonestarService lonestarService = retrofit.create(LonestarService.class);
        // Plain Gson serializes all non-transient fields, unlike the Expose filter
        // GroupDetailsCallback applies when reading group details.
        String jsonString = (new Gson()).toJson(topicHistoryAndBookmark);
        RequestBody requestBody = RequestBody.Companion.create(jsonString, MediaType.Companion.get("application/json; charset=utf-8"));

        Call<ResponseBody> call = lonestarService.backupHistory(requestBody);
        call.enqueue(new HistoryBackupCallback(callBack));
    }

    /**
     * Unlike backup, restore sends the four fields as separate call arguments rather than as a
     * JSON body.
     */
    public final void restoreTopicHistory(TopicHistoryAndBookmark topicHistoryAndBookmark, ApiCallback<TopicHistoryAndBookmarkApiResponse> callBack) {
        String customerId = topicHistoryAndBookmark.getCustomerId();
        // String.valueOf turns the topic id into text; for example 42 becomes "42".
        String topicId = String.valueOf(topicHistoryAndBookmark.getTopicId());
        String history = topicHistoryAndBookmark.getHistory();
        String bookmark = topicHistoryAndBookmark.getBookmark();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://sync.example/api/v1/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        LonestarService lonestarService = retrofit.create(LonestarService.class);
        Call<TopicHistoryAndBookmarkApiResponse> call = lonestarService.restoreHistory(customerId, topicId, history, bookmark);
        call.enqueue(new HistoryRestoreCallback(callBack));
    }

    public final void login(String email, String password, Function1<? super LoginApiResponse, Unit> onSuccessCallBack, Function1<? super String, Unit> onFailureCallBack) {
        Retrofit retrofitInstance = new Retrofit.Builder()
                .baseUrl("https://groups.example/api/login/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AccountService accountService = retrofitInstance.create(AccountService.class);
        RequestBody requestBody = buildLoginBody(email, password);
        Call<LoginApiResponse> call = accountService.login (requestBody);

        // The message is resolved now, on the calling thread, so the callback only holds a plain
        // string when a failure is reported later.
        String failureMessage = StandaloneApplication.getAppContext().getResources().getString(R.string.default_login_failure_msg);
        call.enqueue(new LoginCallback(onSuccessCallBack, onFailureCallBack, failureMessage));
    }

    public final void verifyReceipt(List<StoredReceipt> purchases,
                                    Function1<? super ReceiptApiResponse, Unit> onSuccessCallBack,
                                    Function1<? super String, Unit> onFailureCallBack) {

        Retrofit retrofitInstance = new Retrofit.Builder()
                .baseUrl("https://apps.example/api/receipt/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AccountService accountService = retrofitInstance.create(AccountService.class);
        RequestBody requestBody = buildReceiptBody(purchases);

        // When body building failed, the method returns without sending a request and invokes
        // neither function, so the caller gets no answer at all.
        if (requestBody != null) {
            Call<ReceiptApiResponse> call = accountService.verifyReceipt(requestBody);
         
            String failureMessage = StandaloneApplication.getAppContext().getResources().getString(R.string.msg_receipt_verify_err);
            call.enqueue(new ReceiptCallback(onSuccessCallBack, onFailureCallBack, failureMessage));
        }
    }

    public final void resetPassword(String email, Function1<? super ResetPasswordApiResponse, Unit> onSuccessCallBack, Function1<? super String, Unit> onFailureCallBack) {
        Retrofit retrofitInstance = new Retrofit.Builder()
                .baseUrl("https://accounts.example/api/resetpasswordlink/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AccountService accountService = retrofitInstance.create(AccountService.class);
        // The reset body carries only the email and the fixed app code; the server's reply is
        // passed on through ResetPasswordCallback.
        RequestBody requestBody = buildResetPasswordBody(email);
        Call<ResetPasswordApiResponse> call = accountService.resetPassword(requestBody);

        String failureMessage = StandaloneApplication.getAppContext().getResources().getString(R.string.reset_password_message);
        call.enqueue(new ResetPasswordCallback(onSuccessCallBack, onFailureCallBack, failureMessage));
    }

    /**
     * Synchronous like downloadFile: it blocks until the server answers and returns the Response,
     * or null if execute throws.
     */
    public final Response<ResponseBody> redeemVoucher(String voucherCode, String productKey, String productId) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://accounts.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Call<ResponseBody> call = retrofit.create(LonestarService.class).redeemVoucher(voucherCode, productKey, productId);
        try {
            return call.execute();
        } catch (Exception e) {
            return null;
        }
    }

    // Rethrows a checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At call sites T is inferred as an unchecked type, so no throws clause is needed. The
        // cast is erased at runtime, so the original exception object propagates as it is. The
        // declared RuntimeException return type lets callers write throw in front of the call.
        throw (T) thrown;
    }

    /**
     * The private constructor keeps COMPANION as its only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final LonestarApi getInstance() {
            return LonestarApi.getLazyInstance().getValue();
        }
    }
}
