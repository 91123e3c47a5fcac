/*
 * Keeps only the product id, the type and each offer's formattedPrice, whereas the Play Billing
 * class also gives the name, title, description, price in micros and currency code, none of which
 * this stub has.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the Play Billing stand-in (see BillingClient): a product on sale, read from
 * {"productId", "type", "oneTimePurchaseOfferDetails": {"formattedPrice"}} for an in-app product
 * or {"productId", "type", "subscriptionOfferDetails": [{"pricingPhases": [{"formattedPrice"}]}]}
 * for a subscription.
 */
public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    ProductDetails(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        productId = json.getString("productId");
        productType = json.getString("type");
        JSONObject oneTime = json.optJSONObject("oneTimePurchaseOfferDetails");
        oneTimePurchaseOfferDetails = oneTime == null ? null : new OneTimePurchaseOfferDetails(oneTime.getString("formattedPrice"));
        JSONArray offers = json.optJSONArray("subscriptionOfferDetails");
        if (offers == null) {
            subscriptionOfferDetails = null;
        } else {
            subscriptionOfferDetails = new ArrayList<>();
            for (int i = 0; i < offers.length(); i++) {
                JSONArray phases = offers.getJSONObject(i).getJSONArray("pricingPhases");
                List<PricingPhase> phaseList = new ArrayList<>();
                for (int j = 0; j < phases.length(); j++) {
                    phaseList.add(new PricingPhase(phases.getJSONObject(j).getString("formattedPrice")));
                }
                subscriptionOfferDetails.add(new SubscriptionOfferDetails(new PricingPhases(phaseList)));
            }
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /** Null for a subscription. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    /** Null for an in-app product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    /**
     * Holds only the pricing phases, whereas the library's offer also carries its offer token and
     * base plan id.
     */
    public static final class SubscriptionOfferDetails {
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(PricingPhases pricingPhases) {
            this.pricingPhases = pricingPhases;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;

        PricingPhase(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
