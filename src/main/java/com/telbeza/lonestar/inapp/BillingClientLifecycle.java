/*
 * Runs the billing connection in a fixed order. getInstance returns the shared object, and each
 * ON_START from an observing screen builds the client once, then either connects or refreshes. A
 * successful setup publishes readiness and calls refresh, which asks for product details of each
 * type and for all owned purchases. Those answers arrive in callbacks and are published through
 * postValue. launchBillingFlow and acknowledgePurchase use the client directly, so they need a
 * screen to have started first; their results come back through onPurchasesUpdated and a new
 * purchase query.
 */
package com.telbeza.lonestar.inapp;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.livedata.SingleLiveEvent;
import app.purchase.PurchaseUtilsKt;
import app.receipt.ReceiptRepository;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Owns the app's one Play billing client and publishes what it reports: the details of the
 * title's products and subscriptions, the purchases the store holds, each purchase update and the
 * client's state. Every purchase the store reports as bought is kept in the purchase table
 * (ReceiptRepository), which the receipt check reads. Screens add it as a lifecycle observer:
 * when one starts, it connects, or asks again for the products and purchases. The connection is
 * shared by the screens, so none of them ends it.
 */
public class BillingClientLifecycle implements LifecycleEventObserver, PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile BillingClientLifecycle instance;

    private final Application application;
    private final ReceiptRepository receiptRepository;
    private BillingClient billingClient;
    /**
     * Collects details from both product types under their product id; entries are added or
     * overwritten and never removed.
     */
    private final Map<String, ProductDetails> productDetails = new HashMap<>();

    private final MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();
    /**
     * Each post is a copy of productDetails, so observers never see later changes to the map.
     */
    private final MutableLiveData<Map<String, ProductDetails>> skuDetailsMap = new MutableLiveData<>();
    private final SingleLiveEvent<List<Purchase>> purchaseUpdateEvent = new SingleLiveEvent<>();
    private final MutableLiveData<Boolean> billingUnavailable = new MutableLiveData<>();
    private final MutableLiveData<String> purchaseFailureUpdate = new MutableLiveData<>();
    private final MutableLiveData<Boolean> billingClientReady = new MutableLiveData<>();

    private BillingClientLifecycle(Application application) {
        this.application = application;
        this.receiptRepository = new ReceiptRepository(application);
    }

    /** The one instance of the application. */
    public static BillingClientLifecycle getInstance(Application application) {
        // A different application object replaces the instance, and with it the client and the
        // receipt repository.
        if (instance == null || instance.application != application) {
            synchronized (BillingClientLifecycle.class) {
                if (instance == null || instance.application != application) {
                    instance = new BillingClientLifecycle(application);
                }
            }
        }
        return instance;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_START matters; no other event ends the connection.
        if (event != Lifecycle.Event.ON_START) {
            return;
        }
        if (billingClient == null) {
            // Built on the first start only, with this object as the purchases listener; pending
            // purchases are enabled.
            billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build();
        }
        // A ready client only refreshes; otherwise onBillingSetupFinished refreshes once the
        // connection is up.
        if (billingClient.isReady()) {
            refresh();
        } else {
            billingClient.startConnection(this);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingClientReady.postValue(true);
            refresh();
        } else {
            // There is no retry here; the next ON_START starts the connection again because the
            // client is not ready.
            billingUnavailable.postValue(true);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only reports the loss; the next ON_START reconnects.
        billingClientReady.postValue(false);
    }

    /** A purchase made (or a flow ended without one). */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // A non-OK code or a null list, including a cancelled flow, is reported with the store's
        // debug message.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            savePurchases(list);
            // Queried again so the purchases LiveData holds every owned purchase, not just the
            // ones in this update.
            queryPurchases();
            purchaseUpdateEvent.postValue(list);
        } else {
            purchaseFailureUpdate.postValue(billingResult.getDebugMessage());
        }
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Only the launch result is returned; the purchase outcome arrives later in
        // onPurchasesUpdated.
        return billingClient.launchBillingFlow(activity, params).getResponseCode();
    }

    public void acknowledgePurchase(String purchaseToken) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.acknowledgePurchase(params, result -> {
            // After an OK acknowledgement the purchases are queried again, so observers see the
            // new state.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                queryPurchases();
            }
        });
    }

    private void refresh() {
        // Each query carries a single product type, so in-app products and subscriptions are asked
        // for separately.
        queryProductDetails(PurchaseUtilsKt.getInAppProductIds(), BillingClient.ProductType.INAPP);
        queryProductDetails(PurchaseUtilsKt.getSubscriptionSkus(), BillingClient.ProductType.SUBS);
        queryPurchases();
    }

    private void queryProductDetails(List<String> productIds, String productType) {
        // No request is sent for a type with no ids.
        if (productIds.isEmpty()) {
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        billingClient.queryProductDetailsAsync(params, (result, list) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // The map is shared by the callbacks of both queries, so updates and the copy are
                // made under its lock.
                synchronized (productDetails) {
                    for (ProductDetails details : list) {
                        productDetails.put(details.getProductId(), details);
                    }
                    skuDetailsMap.postValue(new HashMap<>(productDetails));
                }
            }
        });
    }

    /** Asks for the in-app purchases, then the subscriptions, and publishes them together. */
    private void queryPurchases() {
        // The subscription query starts inside the in-app callback, so one list holds both. The
        // response codes are not checked before the lists are used.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (inAppResult, inAppPurchases) -> billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                        (subsResult, subscriptions) -> {
                            List<Purchase> owned = new ArrayList<>(inAppPurchases);
                            owned.addAll(subscriptions);
                            savePurchases(owned);
                            purchases.postValue(owned);
                        }));
    }

    /** Keeps each bought purchase for the receipt check; a pending one has no order yet. */
    private void savePurchases(List<Purchase> list) {
        for (Purchase purchase : list) {
            // Only purchased items with an order id are saved; pending purchases are skipped.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getOrderId() != null) {
                receiptRepository.save(purchase);
            }
        }
    }

    public LiveData<List<Purchase>> getPurchases() {
        return purchases;
    }

    /**
     * Alias of getPurchases.
     */
    public LiveData<List<Purchase>> getProducts() {
        return getPurchases();
    }

    public LiveData<Map<String, ProductDetails>> getSkuDetailsMap() {
        return skuDetailsMap;
    }

    /**
     * Alias of getSkuDetailsMap.
     */
    public LiveData<Map<String, ProductDetails>> getSkuDetails() {
        return getSkuDetailsMap();
    }

    public SingleLiveEvent<List<Purchase>> getPurchaseUpdateEvent() {
        return purchaseUpdateEvent;
    }

    public LiveData<Boolean> getBillingUnavailable() {
        return billingUnavailable;
    }

    public LiveData<String> getPurchaseFailureUpdate() {
        return purchaseFailureUpdate;
    }

    public LiveData<Boolean> getBillingClientReady() {
        return billingClientReady;
    }
}
