/*
 * Maps StoredReceipt objects to rows of the purchase table and back, through a RoomDatabase passed
 * to the constructor. Each write goes through one of two adapters built once in the constructor
 * and runs in its own transaction. Each read acquires a pooled query, walks a cursor and turns
 * rows into receipts with __entityStoredReceipt, then closes the cursor and releases the query in
 * a finally block. Delete matches rows on purchaseToken, and the insert's OR REPLACE overwrites a
 * conflicting row.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.receipt.StoredReceipt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of PurchaseDao, in the form Room generates (written by hand, as Room's
 * annotation processor would write a second PurchaseDatabase_Impl).
 */
public final class PurchaseDao_Impl implements PurchaseDao {
    private final RoomDatabase __db;

    /**
     * Holds the INSERT text and the way a StoredReceipt is bound to its nine placeholders.
     */
    private final EntityInsertionAdapter<StoredReceipt> __insertionAdapterOfStoredReceipt;

    private final EntityDeletionOrUpdateAdapter<StoredReceipt> __deletionAdapterOfStoredReceipt;

    public PurchaseDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStoredReceipt = new EntityInsertionAdapter<StoredReceipt>(__db) {
            @Override
            protected String createQuery() {
                // The column order here fixes the placeholder numbers used in bind: 1 is
                // purchaseToken and 9 is isAutoRenewing.
                return "INSERT OR REPLACE INTO `purchase` (`purchaseToken`,`packageName`,`productId`,`orderId`,`receiptData`,`purchaseTime`,`purchaseState`,`isAcknowledged`,`isAutoRenewing`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, StoredReceipt entity) {
                statement.bindString(1, entity.getPurchaseToken());
                statement.bindString(2, entity.getPackageName());
                statement.bindString(3, entity.getProductId());
                statement.bindString(4, entity.getOrderId());
                statement.bindString(5, entity.getReceiptData());
                // purchaseTime is a long; purchaseState is an int widened to a long for binding.
                statement.bindLong(6, entity.getPurchaseTime());
                statement.bindLong(7, entity.getPurchaseState());
                // Booleans are stored as 1 or 0, and __entityStoredReceipt reads any nonzero value
                // back as true.
                statement.bindLong(8, entity.isAcknowledged() ? 1 : 0);
                statement.bindLong(9, entity.isAutoRenewing() ? 1 : 0);
            }
        };
        this.__deletionAdapterOfStoredReceipt = new EntityDeletionOrUpdateAdapter<StoredReceipt>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `purchase` WHERE `purchaseToken` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, StoredReceipt entity) {
                // Only the token is bound, so a receipt with the same token but different other
                // fields still deletes the stored row.
                statement.bindString(1, entity.getPurchaseToken());
            }
        };
    }

    @Override
    public void insert(final StoredReceipt purchase) {
        // Room's check that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfStoredReceipt.insert(purchase);
            // Marking success before endTransaction commits the write. If the adapter throws,
            // endTransaction in the finally block runs without that mark and rolls the write back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final StoredReceipt purchase) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfStoredReceipt.handle(purchase);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<StoredReceipt> getAll() {
        final String _sql = "SELECT * FROM purchase";
        // A pooled query with no arguments; the release in the finally block returns it to the
        // pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The cursor is closed in the finally block, so it is not left open even if a row fails to
        // map.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Sized by the row count; an empty table gives an empty list, not null.
            final List<StoredReceipt> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityStoredReceipt(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public StoredReceipt findByProductId(final String productId) {
        final String _sql = "SELECT * FROM purchase WHERE productId = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id is bound as SQL NULL. Because productId = NULL is never true in SQL, the
        // lookup then finds no row and returns null.
        if (productId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, productId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // No row gives null. When several rows share the productId, the query has no ORDER BY,
            // so it does not fix which row LIMIT 1 keeps.
            return _cursor.moveToFirst() ? __entityStoredReceipt(_cursor) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Columns are found by name, so their order in the table does not matter;
     * getColumnIndexOrThrow throws if the cursor lacks a column.
     */
    private StoredReceipt __entityStoredReceipt(Cursor _cursor) {
        return new StoredReceipt(
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "packageName")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "productId")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "orderId")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "receiptData")),
                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseState")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isAcknowledged")) != 0,
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoRenewing")) != 0);
    }

    /**
     * Empty, because every column maps to a plain string or number without a type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
