package dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.receipt.StoredReceipt;

import java.util.List;

/**
 * The purchase table: the purchases kept on the device for the receipt check. PurchaseDao_Impl is
 * its Room implementation, written by hand as Room would generate it.
 */
@Dao
public interface PurchaseDao {
    @Query("SELECT * FROM purchase")
    List<StoredReceipt> getAll();

    /**
     * With LIMIT 1 and no ORDER BY, the row returned is unspecified when several purchases share a
     * product id. Returns null when there is none.
     */
    @Query("SELECT * FROM purchase WHERE productId = ? LIMIT 1")
    StoredReceipt findByProductId(String productId);

    /** A purchase already kept (the same token) is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StoredReceipt purchase);

    /**
     * Matches on purchaseToken alone, so the other fields of the argument need not agree with the
     * stored row.
     */
    @Delete
    void delete(StoredReceipt purchase);
}
