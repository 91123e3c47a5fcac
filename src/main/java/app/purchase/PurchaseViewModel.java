/*
 * Drives the purchase screens: it starts billing flows, verifies stored receipts with the server
 * and turns each verification result into saved flags and one-shot events. Owned purchases and
 * product details arrive as LiveData from the application's billing lifecycle. Every other output
 * is a SingleLiveEvent or the LoadingState. verifyStoredReceipts sends all receipts from
 * ReceiptRepository and posts the response on receiptResponse. processReceiptResponse takes such a
 * response together with the current purchases, stores it and updates AppPreferences through
 * handleReceiptResponse. purchaseSubscription chooses between reporting an already owned plan,
 * launching a flow (possibly replacing another owned subscription) and raising inAppEvent.
 */
package app.purchase;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.common.AppPreferences;
import app.common.NetworkUtils;
import app.livedata.LoadingState;
import app.livedata.SingleLiveEvent;
import app.network.LonestarApi;
import app.receipt.ReceiptRepository;
import app.receipt.StoredReceipt;
import app.title.AnalyticsTracker;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.models.ReceiptApiData;
import com.telbeza.lonestar.models.ReceiptApiResponse;
import com.telbeza.lonestar.repository.models.PurchaseOption;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class PurchaseViewModel extends AndroidViewModel {
    /**
     * Owned purchases from the billing lifecycle. This is read with getValue, so it can be null
     * before the first update; findPurchaseForSku treats null as no purchases.
     */
    private final LiveData<List<Purchase>> purchases;
    /**
     * Product details keyed by product ID; launchPurchaseFlow looks up the requested SKU here.
     */
    private final LiveData<Map<String, ProductDetails>> skuDetails;
    private final SingleLiveEvent<BillingFlowParams> billingFlowEvent;
    private final SingleLiveEvent<Boolean> subsChangeEvent;
    private final SingleLiveEvent<Boolean> inAppEvent;
    private final SingleLiveEvent<PurchaseAction> purchaseAction;
    /**
     * Holds the exact receipt list that was sent in the last successful verification.
     */
    private final SingleLiveEvent<List<StoredReceipt>> receiptSubscriptions;
    private final SingleLiveEvent<String> failureMessage;
    /**
     * Holds the raw server response from verifyStoredReceipts, before processReceiptResponse
     * applies it.
     */
    private final SingleLiveEvent<ReceiptApiResponse> receiptResponse;
    private final LoadingState loadingState;
    /**
     * True while a verification request is outstanding, so that verifyStoredReceipts does not send
     * a second one. Both callbacks clear it.
     */
    private boolean restoreInProgress;
    private final ReceiptRepository receiptRepository;
    /**
     * Posted true once for each owned purchase that matches a valid receipt; also exposed as
     * getPurchaseSuccess.
     */
    private final SingleLiveEvent<Boolean> renewalNeeded;
    private final SingleLiveEvent<String> renewMessage;
    private final SingleLiveEvent<String> statusMessage;
    /**
     * restorePurchases posts true here when no receipt is stored, and false otherwise.
     */
    private final SingleLiveEvent<Boolean> loadingComplete;

    public PurchaseViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        // Throws ClassCastException unless the application is a StandaloneApplication, whose
        // billing lifecycle supplies both LiveData sources.
        StandaloneApplication standaloneApplication = (StandaloneApplication) application;
        this.purchases = standaloneApplication.getBillingClientLifecycle().getPurchases();
        this.skuDetails = standaloneApplication.getBillingClientLifecycle().getSkuDetails();
        this.billingFlowEvent = new SingleLiveEvent<>();
        this.subsChangeEvent = new SingleLiveEvent<>();
        this.inAppEvent = new SingleLiveEvent<>();
        this.purchaseAction = new SingleLiveEvent<>();
        this.receiptSubscriptions = new SingleLiveEvent<>();
        this.failureMessage = new SingleLiveEvent<>();
        this.receiptResponse = new SingleLiveEvent<>();
        this.loadingState = new LoadingState();
        Context appContext = StandaloneApplication.getAppContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "getAppContext()");
        this.receiptRepository = new ReceiptRepository(appContext);
        this.renewalNeeded = new SingleLiveEvent<>();
        this.renewMessage = new SingleLiveEvent<>();
        this.statusMessage = new SingleLiveEvent<>();
        this.loadingComplete = new SingleLiveEvent<>();
    }

    /**
     * Saves the whole response as JSON for the current user only when the status is exactly
     * "success". It then applies the response with handleReceiptResponse whatever the status, so a
     * failure status still reaches statusMessage.
     */
    public final void processReceiptResponse(ReceiptApiResponse receiptAPIResponse, AnalyticsTracker titleManager, List<? extends Purchase> purchases) {
        Intrinsics.checkNotNullParameter(receiptAPIResponse, "receiptAPIResponse");
        Intrinsics.checkNotNullParameter(titleManager, "titleManager");
        Intrinsics.checkNotNullParameter(purchases, "purchases");
        String status = receiptAPIResponse.getStatus();
        if (status != null && Intrinsics.areEqual(status, "success")) {
            String str = AppPreferences.getUserId();
            Intrinsics.checkNotNullExpressionValue(str, "userId");
            String str2 = new Gson().toJson(receiptAPIResponse);
            Intrinsics.checkNotNullExpressionValue(str2, "Gson().toJson(receiptAPIResponse)");
            storeReceipt(str, str2, titleManager);
        }
        handleReceiptResponse(receiptAPIResponse, titleManager, purchases);
    }

    private final void storeReceipt(String str, String str2, AnalyticsTracker titleManager) {
        titleManager.getReceiptStore().saveReceipt(str, str2);
    }

    private final void storeReceiptWithUser(String str, String str2, String str3, AnalyticsTracker titleManager) {
        titleManager.getReceiptStore().saveReceiptWithUser(str, str2, str3);
    }

    /**
     * Only the first data entry is examined, and a success with no data changes nothing. For a
     * valid entry with in-app purchase IDs, each owned purchase whose first SKU equals the entry's
     * product ID is saved with the first purchase ID. The flags are then set to not expired and
     * receipt available. For an invalid entry the receipt is marked expired, the stored receipt
     * for that product is deleted and a renew message is saved.
     */
    private final void handleReceiptResponse(ReceiptApiResponse receiptApiResponse, AnalyticsTracker titleManager, List<? extends Purchase> list) {
        ReceiptApiData data;
        String message = receiptApiResponse.getMessage();
        String status = receiptApiResponse.getStatus();
        if (Intrinsics.areEqual(status, "success")) {
            if (receiptApiResponse.getData() != null && receiptApiResponse.getData().size() > 0) {
                data = receiptApiResponse.getData().get(0);
                Intrinsics.checkNotNullExpressionValue(data, "receiptAPIResponse.data[0]");

                ReceiptApiData receiptApiData = data;
                if (isValidSubscription(receiptApiData)) {
                    ArrayList<String> inAppPurchaseIds = receiptApiData.getInAppPurchaseIds();
                    // Only the first in-app purchase ID is used; it is handed to
                    // saveReceiptWithUser along with the purchase JSON.
                    String eventid = inAppPurchaseIds != null ? inAppPurchaseIds.get(0) : null;
                    String productId = receiptApiData.getProductId();
                    if (eventid != null) {
                        for (Purchase purchase : list) {
                            if (Intrinsics.areEqual(purchase.getSkus().get(0), productId)) {
                                String originalJson = purchase.getOriginalJson();
                                Intrinsics.checkNotNullExpressionValue(originalJson, "purchase.originalJson");
                                String str = AppPreferences.getUserId();
                                Intrinsics.checkNotNullExpressionValue(str, "userId");
                                storeReceiptWithUser(str, originalJson, eventid, titleManager);
                                AppPreferences.setInAppOrSubscriptionPurchasedExpired(Boolean.FALSE);
                                AppPreferences.setReceiptAvailable(Boolean.TRUE);
                                // This runs once per matching purchase, so two matches post true
                                // twice.
                                this.getRenewalNeeded().setValue(Boolean.TRUE);
                            }
                        }
                    }
                } else {
                    AppPreferences.setInAppOrSubscriptionPurchasedExpired(Boolean.TRUE);
                    deleteStoredReceipt(receiptApiData);
                    String apiMessage = receiptApiData.getMessage();
                    // A non-empty server message is posted to renewMessage and also saved. A null
                    // or empty one is replaced by the default renew string, which is saved but not
                    // posted; showRenewDialog later reads the saved text.
                    if (apiMessage != null && apiMessage.length() > 0) {
                        this.getRenewMessage().setValue(apiMessage);
                    } else {
                        apiMessage = StandaloneApplication.getAppContext().getResources().getString(R.string.msg_renew_subscription_or_purchase);
                    }
                    AppPreferences.setRenewSubscriptionOrPurchaseMessage(apiMessage);
                }
            }
        } else {
            // A null or empty message posts nothing, and no flag changes, so such a failed status
            // has no visible effect from here.
            boolean areEqual = message == null || message.length() == 0;
            if (!areEqual) {
                this.statusMessage.setValue(message);
            }
        }
    }

    /**
     * Valid when the status code is INAPP_SUCCESS (1) or INAPP_CANCELLED_PRODUCT (3) and, for a
     * subscription, isExpired is false. A non-subscription with either code is valid whatever its
     * date, and a null isSubscription counts as a non-subscription. A null code or any other code,
     * such as INAPP_EXPIRED_PRODUCT (5), gives false.
     */
    private final boolean isValidSubscription(ReceiptApiData receiptApiData) {
        boolean valid = false;
        Integer statusCode = receiptApiData.getStatusCode();
        int inappSuccessCodeValue = ReceiptStatus.INAPP_SUCCESS.getValue();
        boolean success = statusCode != null && statusCode.intValue() == inappSuccessCodeValue || statusCode != null && statusCode.intValue() == ReceiptStatus.INAPP_CANCELLED_PRODUCT.getValue();
        if (success) {
            boolean subscription = receiptApiData.getIsSubscription() != null && receiptApiData.getIsSubscription().booleanValue();
            if (subscription) {
                boolean expired = isExpired(receiptApiData);
                if (!expired) {
                    valid = true;
                }
            } else {
                valid = true;
            }
        } else {
            int statusCode2 = ReceiptStatus.INAPP_EXPIRED_PRODUCT.getValue();
            statusCode2 = statusCode == null ? 0 : statusCode.intValue();
            valid = false;
        }
        return valid;
    }

    /**
     * Removes the locally stored receipt whose product ID matches the entry. Nothing happens when
     * the entry has no product ID or no receipt matches.
     */
    private final void deleteStoredReceipt(ReceiptApiData receiptApiData) {
        if (receiptApiData.getProductId() != null) {
            StoredReceipt receipt = this.receiptRepository.findByProductId(receiptApiData.getProductId());
            if (receipt != null) {
                this.receiptRepository.delete(receipt);
            }
        }
    }

    /**
     * Turns the T separator into a space and drops Z, then parses the expiry in UTC with whole
     * seconds, retrying with milliseconds on failure. Expired means the current time is strictly
     * later than the expiry. Any exception, including a null or unparseable date, returns false,
     * which counts as not expired, so isValidSubscription accepts such a subscription.
     */
    private final boolean isExpired(ReceiptApiData receiptApiData) {
        try {
            String expireDate = receiptApiData.getExpireDate();
            String replace = expireDate == null ? null : StringsKt.replace(expireDate, "T", " ", false);
            String removeZExtra = replace == null ? null : StringsKt.replace(replace, "Z", "", false);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date expirationDate;
            try {
                expirationDate = sdf.parse(removeZExtra);
            } catch (Exception e) {
                // Retry with milliseconds; this format is also used for the current date below
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                expirationDate = sdf.parse(removeZExtra);
            }

            // Formatting and re-parsing now with the same sdf cuts it to that format's precision.
            // So an expiry in the current second, with the seconds format, is not yet expired.
            String formatedDate2 = sdf.format(new Date());
            Date date = sdf.parse(formatedDate2);
            int compared = date.compareTo(expirationDate);
            return compared > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Lets the verification callbacks clear restoreInProgress.
     */
    public static final /* synthetic */ void access$setRestoreInProgress(PurchaseViewModel purchaseViewModel, boolean z) {
        purchaseViewModel.restoreInProgress = z;
    }

    /**
     * Posts RESTORE first, then whether the repository is empty, then starts verification, which
     * returns at once when nothing is stored.
     */
    public final void restorePurchases() {
        this.purchaseAction.setValue(PurchaseAction.RESTORE);
        // With no purchase kept there is nothing to restore: the screens say so.
        this.loadingComplete.setValue(this.receiptRepository.getAll().isEmpty());
        verifyStoredReceipts();
    }

    /**
     * Sends every stored receipt in one request. It does nothing when none are stored or a request
     * is already outstanding. Otherwise it shows loading and sets restoreInProgress, and either
     * callback clears both. Success posts the list that was sent and the response. Failure posts
     * the connect-to-internet message when the network is down, otherwise the failure text
     * received.
     */
    public final void verifyStoredReceipts() {
        final List receiptList;
        receiptList = this.receiptRepository.getAll();
        if (receiptList.isEmpty()) {
            return;
        }
        if (this.restoreInProgress) {
            return;
        }
        this.loadingState.setValue(Boolean.TRUE);
        this.restoreInProgress = true;
        LonestarApi.getInstance().verifyReceipt(receiptList, receiptAPIResponse -> {
            Intrinsics.checkNotNullParameter(receiptAPIResponse, "receiptAPIResponse");
            this.getLoadingState().setValue(Boolean.FALSE);
            PurchaseViewModel.access$setRestoreInProgress(this, false);
            // The list posted is the one that was sent, not a fresh read, so it matches the
            // response.
            this.getReceiptSubscriptions().setValue(receiptList);
            this.getReceiptResponse().setValue(receiptAPIResponse);
            return Unit.INSTANCE;
        }, failureMessage -> {
            Intrinsics.checkNotNullParameter(failureMessage, "failureMessage");
            this.getLoadingState().setValue(Boolean.FALSE);
            PurchaseViewModel.access$setRestoreInProgress(this, false);
            boolean networkAvailable = NetworkUtils.isNetworkAvailable();

            if (!networkAvailable) {
                this.getFailureMessage().setValue(StandaloneApplication.getAppContext().getResources().getString(R.string.message_connect_internet));
            } else {
                this.getFailureMessage().setValue(failureMessage);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Builds billing flow params for sku and posts them on billingFlowEvent. PURCHASE is posted
     * first, so when no product details are known for sku the method logs and posts only that
     * action. When str names a different SKU that is currently owned, the params replace that
     * purchase through its purchase token.
     */
    public final void launchPurchaseFlow(String sku, String str) {
        Intrinsics.checkNotNullParameter(sku, "sku");
        this.purchaseAction.setValue(PurchaseAction.PURCHASE);
        Map<String, ProductDetails> productDetailsMap = this.skuDetails.getValue();
        ProductDetails productDetails = productDetailsMap == null ? null : productDetailsMap.get(sku);
        if (productDetails == null) {
            Log.e("Billing", "Could not find SkuDetails to make purchase.");
            return;
        }
        List<BillingFlowParams.ProductDetailsParams> list = CollectionsKt.listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken("").build());
        BillingFlowParams.Builder newBuilder = BillingFlowParams.newBuilder().setProductDetailsParamsList(list);
        Intrinsics.checkNotNullExpressionValue(newBuilder, "newBuilder()\n           \u2026productDetailsParamsList)");
        // findPurchaseForSku runs again below. The not-null check on that second result holds
        // because this first call matched the same list value.
        if (str != null && !Intrinsics.areEqual(str, sku) && PurchaseUtilsKt.findPurchaseForSku(this.purchases.getValue(), str) != null) {
            Purchase findPurchaseForSku = PurchaseUtilsKt.findPurchaseForSku(this.purchases.getValue(), str);
            Intrinsics.checkNotNull(findPurchaseForSku);
            String purchaseToken = findPurchaseForSku.getPurchaseToken();
            Intrinsics.checkNotNullExpressionValue(purchaseToken, "purchaseForSku(purchases\u2026, oldSku)!!.purchaseToken");
            BillingFlowParams.SubscriptionUpdateParams build = BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(purchaseToken).setReplaceProrationMode(5).build();
            Intrinsics.checkNotNullExpressionValue(build, "newBuilder()\n           \u2026)\n               .build()");
            newBuilder = newBuilder.setSubscriptionUpdateParams(build);
            Intrinsics.checkNotNullExpressionValue(newBuilder, "billingFlowParamsBuilder\u2026pdateParams(updateParams)");
        }
        this.billingFlowEvent.setValue(newBuilder.build());
    }

    /**
     * If selectedSku is a subscription option that is already owned, subsChangeEvent gets true.
     * Otherwise, when selectedSku is a subscription option or no other subscription is owned, the
     * flow launches and replaces any other owned subscription. In the remaining case, a
     * non-subscription SKU while another subscription is owned, inAppEvent gets true. Example:
     * subscriptions A and B with B owned and A selected launch A as a replacement of B.
     */
    public final void purchaseSubscription(String selectedSku, ArrayList<PurchaseOption> purchaseOptions) {
        Intrinsics.checkNotNullParameter(selectedSku, "selectedSku");
        Intrinsics.checkNotNullParameter(purchaseOptions, "purchaseOptions");
        this.purchaseAction.setValue(PurchaseAction.PURCHASE);
        if (PurchaseUtilsKt.hasOwnedSubscription(selectedSku, purchaseOptions, this.purchases.getValue())) {
            this.subsChangeEvent.setValue(Boolean.TRUE);
        } else {
            String findOtherOwnedSubscription = PurchaseUtilsKt.findOtherOwnedSubscription(selectedSku, purchaseOptions, this.purchases.getValue());
            // Example: an in-app SKU with no subscription owned still launches, with a null old
            // SKU, so no replacement is added.
            if (PurchaseUtilsKt.containsSubscriptionOption(selectedSku, purchaseOptions) || findOtherOwnedSubscription == null) {
                launchPurchaseFlow(selectedSku, findOtherOwnedSubscription);
            } else {
                this.inAppEvent.setValue(Boolean.TRUE);
            }
        }
    }

    public final SingleLiveEvent<Boolean> getSubsChangeEvent() {
        return subsChangeEvent;
    }

    public final SingleLiveEvent<Boolean> getInAppEvent() {
        return inAppEvent;
    }

    public final SingleLiveEvent<BillingFlowParams> getBillingFlowEvent() {
        return billingFlowEvent;
    }

    public final SingleLiveEvent<String> getStatusMessage() {
        return this.statusMessage;
    }

    public final SingleLiveEvent<String> getRenewMessage() {
        return this.renewMessage;
    }

    public final SingleLiveEvent<Boolean> getRenewalNeeded() {
        return this.renewalNeeded;
    }

    public final LoadingState getLoadingState() {
        return this.loadingState;
    }

    public final SingleLiveEvent<Boolean> getLoadingComplete() {
        return loadingComplete;
    }

    public final SingleLiveEvent<PurchaseAction> getPurchaseAction() {
        return this.purchaseAction;
    }

    public final ReceiptRepository getReceiptRepository() {
        return this.receiptRepository;
    }

    public final SingleLiveEvent<String> getFailureMessage() {
        return this.failureMessage;
    }

    public final SingleLiveEvent<ReceiptApiResponse> getReceiptResponse() {
        return this.receiptResponse;
    }

    public final SingleLiveEvent<List<StoredReceipt>> getReceiptSubscriptions() {
        return this.receiptSubscriptions;
    }

    // The purchase options screen's names for the members above.

    public final void verifyPurchases() {
        // Same guards as verifyStoredReceipts but, unlike restorePurchases, it posts no action and
        // no loadingComplete value.
        verifyStoredReceipts();
    }

    public final void buy(String sku, String oldSku) {
        launchPurchaseFlow(sku, oldSku);
    }

    public final void startPurchase(String selectedSku, ArrayList<PurchaseOption> purchaseOptions) {
        purchaseSubscription(selectedSku, purchaseOptions);
    }

    /**
     * The same event object as receiptSubscriptions, so observers of either name see the same
     * posts.
     */
    public final SingleLiveEvent<List<StoredReceipt>> getPurchasesToAcknowledge() {
        return getReceiptSubscriptions();
    }

    public final SingleLiveEvent<String> getAlertMessage() {
        return getFailureMessage();
    }

    public final LoadingState getProgressVisibility() {
        return getLoadingState();
    }

    public final SingleLiveEvent<ReceiptApiResponse> getReceiptApiResponse() {
        return getReceiptResponse();
    }

    /**
     * Fires from handleReceiptResponse when a valid receipt matches an owned purchase.
     */
    public final SingleLiveEvent<Boolean> getPurchaseSuccess() {
        return getRenewalNeeded();
    }

    public final SingleLiveEvent<String> getPurchaseMessage() {
        return getStatusMessage();
    }

    public final SingleLiveEvent<BillingFlowParams> getBillingFlowParams() {
        return getBillingFlowEvent();
    }

    /**
     * Fires when the chosen subscription is already owned.
     */
    public final SingleLiveEvent<Boolean> getAlreadySubscribed() {
        return getSubsChangeEvent();
    }

    /**
     * Fires when a non-subscription SKU is chosen while another subscription is owned.
     */
    public final SingleLiveEvent<Boolean> getSubscriptionExists() {
        return getInAppEvent();
    }
}
