package com.android.billingclient.api;

/** Part of the Play Billing stand-in (see BillingClient). */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
