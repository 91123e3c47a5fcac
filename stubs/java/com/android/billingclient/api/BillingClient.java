package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing), which no
 * registry serves here. It is not the library and reaches no store: it answers from
 * PlayStoreStandIn, which holds nothing unless a test's own call puts products or purchases in it.
 * So it answers as Play does for a user who has paid nothing: no purchases, and every billing
 * flow ends without a purchase (USER_CANCELED). Listeners are called on the calling thread. Only
 * the members the app calls.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds without a listener, unlike Play Billing, which throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        PlayStoreStandIn.connect(this);
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    /**
     * Here the client can connect again afterwards, whereas Play Billing's cannot be reused once
     * ended.
     */
    public void endConnection() {
        ready = false;
        PlayStoreStandIn.disconnect(this);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onProductDetailsResponse(disconnected(), new ArrayList<>());
            return;
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""),
                PlayStoreStandIn.productDetails(params.products));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
            return;
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""),
                PlayStoreStandIn.purchases(params.productType));
    }

    /**
     * Nothing can be paid here: a flow for products the store sells ends as if the user left it,
     * one for unknown products fails; either way the listener hears of no purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code = !ready ? BillingResponseCode.SERVICE_DISCONNECTED
                : PlayStoreStandIn.sells(params) ? BillingResponseCode.USER_CANCELED : BillingResponseCode.ITEM_UNAVAILABLE;
        BillingResult result = new BillingResult(code, "No purchase was made (Play Billing stand-in)");
        listener.onPurchasesUpdated(result, null);
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = !ready ? BillingResponseCode.SERVICE_DISCONNECTED
                : PlayStoreStandIn.acknowledge(params.purchaseToken) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(code, ""));
    }

    /** Tells the app of a purchase that the store now holds, as Play does when one is made. */
    void deliver(Purchase purchase) {
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
    }
}
