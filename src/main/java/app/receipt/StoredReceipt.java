/*
 * A Room entity with purchaseToken as its only primary key, so two purchases with the same token
 * map to one row. Apart from the token, four string columns are marked non-null. The constructor
 * takes every column, in the same order as the getters return them.
 */
package app.receipt;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A purchase kept on the device until the server has verified it: a row of the `purchase` table.
 */
@Entity(tableName = "purchase")
public class StoredReceipt {
    /**
     * Room uses this key to decide which row a purchase belongs to, so a second insert with the
     * same token refers to the same row.
     */
    @PrimaryKey
    @NonNull
    private String purchaseToken;
    @NonNull
    private String packageName;
    @NonNull
    private String productId;
    @NonNull
    private String orderId;
    /**
     * ReceiptRepository.save fills this with the purchase's original JSON from the billing
     * library.
     */
    @NonNull
    private String receiptData;
    /**
     * Copied from Purchase.getPurchaseTime, which gives milliseconds since the epoch.
     */
    private long purchaseTime;
    /**
     * Stored as the raw int from Purchase.getPurchaseState. It is not mapped to any enum here.
     */
    private int purchaseState;
    private boolean isAcknowledged;
    private boolean isAutoRenewing;

    public StoredReceipt(@NonNull String purchaseToken, @NonNull String packageName, @NonNull String productId,
                         @NonNull String orderId, @NonNull String receiptData, long purchaseTime,
                         int purchaseState, boolean isAcknowledged, boolean isAutoRenewing) {
        this.purchaseToken = purchaseToken;
        this.packageName = packageName;
        this.productId = productId;
        this.orderId = orderId;
        this.receiptData = receiptData;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.isAcknowledged = isAcknowledged;
        this.isAutoRenewing = isAutoRenewing;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return isAcknowledged;
    }

    public boolean isAutoRenewing() {
        return isAutoRenewing;
    }
}
