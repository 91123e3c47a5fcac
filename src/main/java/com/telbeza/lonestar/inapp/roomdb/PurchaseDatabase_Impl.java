package com.telbeza.lonestar.inapp.roomdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import dao.PurchaseDao;
import dao.PurchaseDao_Impl;

import f1.g_2;
import f1.h_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of PurchaseDatabase: creates and validates the purchase table and hands out
 * the DAO.
 */
public final class PurchaseDatabase_Impl extends PurchaseDatabase {
    private volatile PurchaseDao purchaseDao;

    @Override
    protected h_2 h(DatabaseConfiguration configuration) {
        // The delegate is built with version 1; the two hashes passed after it must match the one
        // written into room_master_table, or opening fails the identity check.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void a(g_2 db) {
                // Column names, types, NOT NULL flags and the purchaseToken primary key here must
                // match the expectations in the validation step below, or validation rejects the
                // database.
                db.x("CREATE TABLE IF NOT EXISTS `purchase` (`purchaseToken` TEXT NOT NULL, `packageName` TEXT NOT NULL, `productId` TEXT NOT NULL, `orderId` TEXT NOT NULL, `receiptData` TEXT NOT NULL, `purchaseTime` INTEGER NOT NULL, `purchaseState` INTEGER NOT NULL, `isAcknowledged` INTEGER NOT NULL, `isAutoRenewing` INTEGER NOT NULL, PRIMARY KEY(`purchaseToken`))");
                db.x("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the schema identity hash that Room compares on every open to
                // detect a schema change.
                db.x("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8354f05fa891bfc803f8d454cf6a7955')");
            }

            @Override
            public void b(g_2 db) {
                // Drops the table and then notifies registered callbacks; the callback list may be
                // null, so it is checked first.
                db.x("DROP TABLE IF EXISTS `purchase`");
                if (PurchaseDatabase_Impl.this.h != null) {
                    int size = PurchaseDatabase_Impl.this.h.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        ((RoomDatabase.Callback) PurchaseDatabase_Impl.this.h.get(i2)).b(db);
                    }
                }
            }

            @Override
            protected void c(g_2 db) {
                if (PurchaseDatabase_Impl.this.h != null) {
                    int size = PurchaseDatabase_Impl.this.h.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        ((RoomDatabase.Callback) PurchaseDatabase_Impl.this.h.get(i2)).a(db);
                    }
                }
            }

            @Override
            public void d(g_2 db) {
                // The opened handle is stored before the superclass hook runs and before callbacks
                // fire, so they see an initialized database.
                PurchaseDatabase_Impl.this.a = db;
                PurchaseDatabase_Impl.this.t(db);
                if (PurchaseDatabase_Impl.this.h != null) {
                    int size = PurchaseDatabase_Impl.this.h.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        ((RoomDatabase.Callback) PurchaseDatabase_Impl.this.h.get(i2)).c(db);
                    }
                }
            }

            @Override
            public void e(g_2 db) {
            }

            @Override
            public void f(g_2 db) {
                e1.c_2.a(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult g(g_2 db) {
                // Expected schema: nine columns, with purchaseToken as the only primary-key column
                // (position 1); no foreign keys and no indices.
                HashMap<String, e1.f_2.a_2> columns = new HashMap<>(9);
                columns.put("purchaseToken", new e1.f_2.a_2("purchaseToken", "TEXT", true, 1, (String) null, 1));
                columns.put("packageName", new e1.f_2.a_2("packageName", "TEXT", true, 0, (String) null, 1));
                columns.put("productId", new e1.f_2.a_2("productId", "TEXT", true, 0, (String) null, 1));
                columns.put("orderId", new e1.f_2.a_2("orderId", "TEXT", true, 0, (String) null, 1));
                columns.put("receiptData", new e1.f_2.a_2("receiptData", "TEXT", true, 0, (String) null, 1));
                columns.put("purchaseTime", new e1.f_2.a_2("purchaseTime", "INTEGER", true, 0, (String) null, 1));
                columns.put("purchaseState", new e1.f_2.a_2("purchaseState", "INTEGER", true, 0, (String) null, 1));
                columns.put("isAcknowledged", new e1.f_2.a_2("isAcknowledged", "INTEGER", true, 0, (String) null, 1));
                columns.put("isAutoRenewing", new e1.f_2.a_2("isAutoRenewing", "INTEGER", true, 0, (String) null, 1));
                e1.f_2 expected = new e1.f_2("purchase", columns, new HashSet(0), new HashSet(0));
                e1.f_2 existing = e1.f_2.a(db, "purchase");
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, (String) null);
                }
                // On a mismatch both schemas are put in the message so the difference can be read
                // from the error.
                return new RoomOpenHelper.ValidationResult(false, "purchase(com.telbeza.lonestar.inapp.roomdb.DBPurchase).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "8354f05fa891bfc803f8d454cf6a7955", "a6dc85c05a74c5ed5befed50f55e74f7");
        h_2.b_2 sqliteConfiguration = h_2.b_2.a(configuration.b).c(configuration.c).b(openHelper).a();
        return configuration.a.a(sqliteConfiguration);
    }

    @Override
    public List<d1.b_2> j(Map<Class<? extends d1.a_2>, d1.a_2> map) {
        return Arrays.asList(new d1.b_2[0]);
    }

    @Override
    public Set<Class<? extends d1.a_2>> n() {
        return new HashSet();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> o() {
        HashMap hashMap = new HashMap();
        hashMap.put(PurchaseDao.class, PurchaseDao_Impl.getRequiredConverters());
        return hashMap;
    }

    @Override
    protected InvalidationTracker g() {
        // Only the purchase table is tracked for invalidation, with no shadow tables or views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "purchase");
    }

    /**
     * Lazily creates the DAO with double-checked locking; the field is volatile so the published
     * DAO is seen fully built by other threads.
     */
    @Override
    public PurchaseDao getPurchaseDao() {
        PurchaseDao dao;
        if (this.purchaseDao != null) {
            return this.purchaseDao;
        }
        synchronized (this) {
            if (this.purchaseDao == null) {
                this.purchaseDao = new PurchaseDao_Impl(this);
            }
            dao = this.purchaseDao;
        }
        return dao;
    }
}
