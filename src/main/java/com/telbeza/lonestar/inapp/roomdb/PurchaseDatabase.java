/*
 * Holds one process-wide Room database for purchase records in a static volatile field and exposes
 * it through a Companion object with Kotlin-style accessors. Callers go through
 * Companion.getDatabase. It returns the cached database if one is set; otherwise it builds one
 * from the application context, caches it with setInstance and returns it. The file name comes
 * from the static databaseName field, and queries are allowed on the main thread.
 */
package com.telbeza.lonestar.inapp.roomdb;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.PurchaseDao;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class PurchaseDatabase extends RoomDatabase {
    public static final Companion companion = new Companion(null);
    /**
     * Volatile so that a database published by setInstance on one thread is seen by getInstance on
     * other threads without locking.
     */
    private static volatile PurchaseDatabase instance;
    private static String databaseName = "purchase_database";

    public static final PurchaseDatabase getInstance() {
        return instance;
    }

    public static final void setInstance(PurchaseDatabase purchaseDatabase) {
        instance = purchaseDatabase;
    }

    public static final String getDatabaseName() {
        return databaseName;
    }

    /**
     * Room supplies the implementation, and callers reach purchase rows only through this DAO.
     */
    public abstract PurchaseDao getPurchaseDao();

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final PurchaseDatabase getInstance() {
            return PurchaseDatabase.getInstance();
        }

        public final String getDatabaseName() {
            return PurchaseDatabase.getDatabaseName();
        }

        public final PurchaseDatabase getDatabase(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            PurchaseDatabase instance = getInstance();
            if (instance != null) {
                return instance;
            }
            synchronized (this) {
                // Using the application context keeps the cached database from holding the
                // caller's Activity or other short-lived context alive; Room.databaseBuilder given
                // the abstract class returns its concrete subclass.
                RoomDatabase database = Room.databaseBuilder(context.getApplicationContext(), PurchaseDatabase.class, companion.getDatabaseName())
                        .allowMainThreadQueries()
                        .build();
                // Throws a NullPointerException carrying the shortened expression text if build
                // returned null, so a null never reaches the cache.
                Intrinsics.checkNotNullExpressionValue(database, "databaseBuilder(context.\u2026inThreadQueries().build()");
                PurchaseDatabase purchaseDatabase = (PurchaseDatabase) database;
                companion.setInstance(purchaseDatabase);
                return purchaseDatabase;
            }
        }

        public final void setInstance(PurchaseDatabase database) {
            PurchaseDatabase.setInstance(database);
        }
    }
}
