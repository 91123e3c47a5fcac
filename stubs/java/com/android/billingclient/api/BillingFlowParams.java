package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the Play Billing stand-in (see BillingClient): what a billing flow is to buy, and the
 * subscription it replaces, if any.
 */
public final class BillingFlowParams {
    final List<ProductDetailsParams> productDetailsParamsList;
    final SubscriptionUpdateParams subscriptionUpdateParams;

    private BillingFlowParams(List<ProductDetailsParams> productDetailsParamsList, SubscriptionUpdateParams subscriptionUpdateParams) {
        this.productDetailsParamsList = productDetailsParamsList;
        this.subscriptionUpdateParams = subscriptionUpdateParams;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        private SubscriptionUpdateParams subscriptionUpdateParams;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            this.productDetailsParamsList = new ArrayList<>(productDetailsParamsList);
            return this;
        }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams subscriptionUpdateParams) {
            this.subscriptionUpdateParams = subscriptionUpdateParams;
            return this;
        }

        /**
         * Builds with an empty product list, unlike Play Billing, which throws when no product
         * details are given.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(productDetailsParamsList, subscriptionUpdateParams);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            /** The stand-in sells no offers, so it needs no offer token. */
            public Builder setOfferToken(String offerToken) {
                return this;
            }

            /**
             * Builds even when no product details were set, unlike Play Billing, which throws.
             */
            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }

    public static final class SubscriptionUpdateParams {
        final String oldPurchaseToken;

        private SubscriptionUpdateParams(String oldPurchaseToken) {
            this.oldPurchaseToken = oldPurchaseToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String oldPurchaseToken;

            public Builder setOldPurchaseToken(String oldPurchaseToken) {
                this.oldPurchaseToken = oldPurchaseToken;
                return this;
            }

            /** No payment is made here, so how the old subscription is charged does not matter. */
            public Builder setReplaceProrationMode(int replaceProrationMode) {
                return this;
            }

            public SubscriptionUpdateParams build() {
                return new SubscriptionUpdateParams(oldPurchaseToken);
            }
        }
    }
}
