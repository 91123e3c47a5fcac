/*
 * Concrete Room database for the single table purchase at schema version 1. createOpenHelper wires
 * a RoomOpenHelper delegate that creates the table and validates an existing file against the
 * expected columns. The same delegate forwards create, open and destructive-migration events to
 * registered RoomDatabase callbacks. The invalidation tracker watches the purchase table,
 * clearAllTables empties it in a transaction, and getPurchaseDao lazily creates one
 * PurchaseDao_Impl that all callers of this database share.
 */
package com.telbeza.lonestar.inapp.roomdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import dao.PurchaseDao;
import dao.PurchaseDao_Impl;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PurchaseDatabase_Impl extends PurchaseDatabase {
    /**
     * Volatile so that the DAO published inside the synchronized block is visible to later
     * unsynchronized reads.
     */
    private volatile PurchaseDao purchaseDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to the delegate is the schema version; a file with another version goes
        // through Room's migration path.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // purchaseToken is the primary key, so a second row with the same token conflicts
                // with the first. Every column is NOT NULL, and the time, state and two flag
                // columns are stored as INTEGER.
                db.execSQL("CREATE TABLE IF NOT EXISTS `purchase` (`purchaseToken` TEXT NOT NULL, `packageName` TEXT NOT NULL, `productId` TEXT NOT NULL, `orderId` TEXT NOT NULL, `receiptData` TEXT NOT NULL, `purchaseTime` INTEGER NOT NULL, `purchaseState` INTEGER NOT NULL, `isAcknowledged` INTEGER NOT NULL, `isAutoRenewing` INTEGER NOT NULL, PRIMARY KEY(`purchaseToken`))");
                // Room keeps the schema identity in room_master_table. The fixed row id 42 with
                // INSERT OR REPLACE keeps a single row, which is compared with the hash given to
                // RoomOpenHelper when the file is opened again.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8354f05fa891bfc803f8d454cf6a7955')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `purchase`");
                // Callbacks are optional, so the null check covers a builder that added none.
                if (PurchaseDatabase_Impl.this.mCallbacks != null) {
                    int size = PurchaseDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) PurchaseDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (PurchaseDatabase_Impl.this.mCallbacks != null) {
                    int size = PurchaseDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) PurchaseDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The open database is stored and the invalidation tracker initialised before user
                // callbacks run, so their onOpen sees a ready database.
                PurchaseDatabase_Impl.this.mDatabase = db;
                PurchaseDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (PurchaseDatabase_Impl.this.mCallbacks != null) {
                    int size = PurchaseDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) PurchaseDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before any migration so that FTS sync triggers kept by Room do not fire on
                // tables being altered.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column gives name, SQL type, not-null, primary-key position (1 for
                // purchaseToken, 0 for the rest), default value (none) and where it was created
                // from.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(9);
                columns.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", true, 1, (String) null, 1));
                columns.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, (String) null, 1));
                columns.put("productId", new TableInfo.Column("productId", "TEXT", true, 0, (String) null, 1));
                columns.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 0, (String) null, 1));
                columns.put("receiptData", new TableInfo.Column("receiptData", "TEXT", true, 0, (String) null, 1));
                columns.put("purchaseTime", new TableInfo.Column("purchaseTime", "INTEGER", true, 0, (String) null, 1));
                columns.put("purchaseState", new TableInfo.Column("purchaseState", "INTEGER", true, 0, (String) null, 1));
                columns.put("isAcknowledged", new TableInfo.Column("isAcknowledged", "INTEGER", true, 0, (String) null, 1));
                columns.put("isAutoRenewing", new TableInfo.Column("isAutoRenewing", "INTEGER", true, 0, (String) null, 1));
                // The table has no foreign keys and no indices, so both sets are empty.
                TableInfo expected = new TableInfo("purchase", columns, new HashSet(0), new HashSet(0));
                TableInfo existing = TableInfo.read(db, "purchase");
                // A difference in any column's name, type, nullability or key position returns
                // false, with a message listing both the expected and the found layout.
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, (String) null);
                }
                return new RoomOpenHelper.ValidationResult(false, "purchase(com.telbeza.lonestar.inapp.roomdb.DBPurchase).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "8354f05fa891bfc803f8d454cf6a7955", "a6dc85c05a74c5ed5befed50f55e74f7");
        // The RoomOpenHelper becomes the callback of the SQLite helper, so all the schema work
        // above runs when the factory's helper first opens the named file.
        SupportSQLiteOpenHelper.Configuration sqliteConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfiguration);
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No automatic migrations exist, so the list is empty.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Lets Room check that converters required by the DAO were supplied to the builder.
        hashMap.put(PurchaseDao.class, PurchaseDao_Impl.getRequiredConverters());
        return hashMap;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The shadow-table and view maps are empty, so only changes to purchase notify observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "purchase");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `purchase`");
            super.setTransactionSuccessful();
        } finally {
            // The transaction is always ended. The WAL checkpoint and VACUUM then reclaim space
            // from the deleted rows; VACUUM is skipped while a transaction is still open because
            // SQLite refuses to vacuum inside one.
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public PurchaseDao getPurchaseDao() {
        PurchaseDao dao;
        // Once the DAO exists this path returns it without locking; the re-check inside the
        // synchronized block makes two racing first callers share one PurchaseDao_Impl.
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
