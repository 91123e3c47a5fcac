/*
 * Receipt status codes; isValidSubscription accepts only success and cancelled, and treats every
 * other code as invalid.
 */
package app.purchase;

public enum ReceiptStatus {
    INAPP_FAILURE(0),
    INAPP_SUCCESS(1),
    INAPP_EXPIRED_PRODUCT(5),
    INAPP_CANCELLED_PRODUCT(3);

    private final int value;

    ReceiptStatus(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
