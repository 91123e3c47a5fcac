package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the Play Billing stand-in (see BillingClient): the store that its clients answer from,
 * one per process. It starts empty, with no products on sale and no purchases, and only a test's
 * own calls fill it: addProduct puts a product on sale, addPurchase gives the user a purchase and
 * reports it to every connected client.
 */
public final class PlayStoreStandIn {
    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private static final List<BillingClient> clients = new ArrayList<>();

    private PlayStoreStandIn() {
    }

    /** Puts a product on sale: {"productId", "type": "inapp"|"subs", with its offers' formattedPrice}. */
    public static synchronized void addProduct(String productDetailsJson) throws JSONException {
        ProductDetails details = new ProductDetails(productDetailsJson);
        products.put(details.getProductId(), details);
    }

    /**
     * Gives the user a purchase (Play's purchase JSON: orderId, packageName, productId,
     * purchaseTime, purchaseState, purchaseToken, acknowledged, autoRenewing) of the product type
     * given, and reports it to the connected clients.
     */
    public static void addPurchase(String productType, String purchaseJson) throws JSONException {
        Purchase purchase = new Purchase(purchaseJson, "");
        purchase.productType = productType;
        List<BillingClient> connected;
        synchronized (PlayStoreStandIn.class) {
            purchases.put(purchase.getPurchaseToken(), purchase);
            connected = new ArrayList<>(clients);
        }
        for (BillingClient client : connected) {
            client.deliver(purchase);
        }
    }

    /** Empties the store and forgets its clients. */
    public static synchronized void clear() {
        products.clear();
        purchases.clear();
        clients.clear();
    }

    static synchronized void connect(BillingClient client) {
        if (!clients.contains(client)) {
            clients.add(client);
        }
    }

    static synchronized void disconnect(BillingClient client) {
        clients.remove(client);
    }

    static synchronized List<ProductDetails> productDetails(List<QueryProductDetailsParams.Product> asked) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : asked) {
            ProductDetails details = products.get(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) {
                found.add(details);
            }
        }
        return found;
    }

    static synchronized List<Purchase> purchases(String productType) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : purchases.values()) {
            if (productType.equals(purchase.productType)) {
                found.add(purchase);
            }
        }
        return found;
    }

    static synchronized boolean sells(BillingFlowParams params) {
        for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
            if (!products.containsKey(item.productDetails.getProductId())) {
                return false;
            }
        }
        // a subscription can only replace one the user owns
        BillingFlowParams.SubscriptionUpdateParams update = params.subscriptionUpdateParams;
        return !params.productDetailsParamsList.isEmpty() && (update == null || purchases.containsKey(update.oldPurchaseToken));
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        Purchase purchase = purchases.get(purchaseToken);
        if (purchase == null) {
            return false;
        }
        try {
            Purchase acknowledged = new Purchase(new JSONObject(purchase.getOriginalJson()).put("acknowledged", true).toString(), "");
            acknowledged.productType = purchase.productType;
            purchases.put(purchaseToken, acknowledged);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
