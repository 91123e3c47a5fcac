package app.receipt;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.telbeza.lonestar.inapp.roomdb.PurchaseDatabase;

import dao.PurchaseDao;

import java.util.List;

/**
 * The purchases kept on the device (the purchase table of PurchaseDatabase) until the receipt
 * check has judged them: the billing client's purchases are saved here, the check reads them all
 * and drops the ones it finds invalid.
 */
public class ReceiptRepository {
    private final PurchaseDao purchaseDao;

    public ReceiptRepository(Context context) {
        // Every repository opens the same PurchaseDatabase through its companion, so they all
        // share one purchase table.
        this.purchaseDao = PurchaseDatabase.companion.getDatabase(context).getPurchaseDao();
    }

    public List<StoredReceipt> getAll() {
        return purchaseDao.getAll();
    }

    public StoredReceipt findByProductId(String productId) {
        return purchaseDao.findByProductId(productId);
    }

    public void delete(StoredReceipt receipt) {
        purchaseDao.delete(receipt);
    }

    /** Keeps a purchase the store reports, its JSON as the receipt data; the same token replaces the row. */
    public void save(Purchase purchase) {
        // Only the first of the purchase's products becomes productId, and the purchase's original
        // JSON becomes receiptData.
        purchaseDao.insert(new StoredReceipt(purchase.getPurchaseToken(), purchase.getPackageName(),
                purchase.getProducts().get(0), purchase.getOrderId(), purchase.getOriginalJson(),
                purchase.getPurchaseTime(), purchase.getPurchaseState(), purchase.isAcknowledged(),
                purchase.isAutoRenewing()));
    }
}
