/*
 * Builds and opens the Room database behind AppDatabase, which holds a single table, DateRecord,
 * and hands out its only DAO. createOpenHelper wraps an anonymous RoomOpenHelper delegate that
 * creates, validates and drops the schema, and registers it as the callback of the SQLite open
 * helper made by the configured factory. Room then calls that delegate when the file is created,
 * opened or migrated. onOpen stores the opened database and starts the invalidation tracker, which
 * watches only DateRecord. The DAO is built lazily on first request and reused afterwards.
 */
package com.xk.doutuan.room;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import dao.DateRecordDao;
import dao.DateRecordDao_Impl;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Holds the lazily built DAO; it is volatile so that the unlocked read in getKeywordsDao sees
     * an instance another thread published inside the lock.
     */
    public volatile DateRecordDao dateRecordDao;

    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Schema version 1 goes to the delegate. Room compares the two hash strings passed after
        // it with the hash stored in room_master_table to decide whether the file's schema matches
        // this one.
        RoomOpenHelper openHelperDelegate = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `DateRecord` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `updateTime` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity hash in room_master_table so that a later open can
                // compare it with the hash given to RoomOpenHelper below.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d63c63f30f3f1c83783fa45fc27dd79')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `DateRecord`");
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i += 1) {
                        AppDatabase_Impl.this.mCallbacks.get(i).getClass();
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i += 1) {
                        AppDatabase_Impl.this.mCallbacks.get(i).getClass();
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                // Keeps the opened handle first, then sets up invalidation tracking on that same
                // connection.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i += 1) {
                        AppDatabase_Impl.this.mCallbacks.get(i).getClass();
                    }
                }
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's FTS sync triggers before any migration step runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap hashMap = new HashMap(3);
                // Only id has primary-key position 1; 0 marks the other columns as outside the
                // key. All three columns are TEXT and NOT NULL, matching the CREATE TABLE
                // statement above.
                hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("updateTime", new TableInfo.Column("updateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The two empty sets mean the table is expected to have no foreign keys and no
                // indices.
                TableInfo expected = new TableInfo("DateRecord", hashMap, new HashSet(0), new HashSet(0));
                TableInfo found = TableInfo.read(db, "DateRecord");
                // Any difference in columns, keys or indices fails validation, for example
                // updateTime stored as INTEGER. The failure message then prints both table
                // descriptions.
                if (expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "DateRecord(com.xk.doutuan.room.data.DateRecord).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }, "6d63c63f30f3f1c83783fa45fc27dd79", "99fe1ffa42d9cdce3146e56fd7525ae9");
        // With a null context this throws IllegalArgumentException instead of building the helper.
        // Otherwise the helper gets the configured file name and the delegate above as its
        // callback.
        Context context = databaseConfiguration.context;
        if (context != null) {
            return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context)
                    .name(databaseConfiguration.name).callback(openHelperDelegate).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // Only DateRecord is observed; the empty maps mean there are no shadow tables and no
        // views.
        return new InvalidationTracker(this, hashMap, hashMap2, "DateRecord");
    }

    @Override
    protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap<>();
        // DateRecordDao is declared with no required type converters.
        hashMap.put(DateRecordDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final void clearAllTables() {
        // Deletes every row but keeps the table. getWritableDatabase opens the database first if
        // it is not yet open.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `DateRecord`");
    }

    @Override
    public final DateRecordDao getKeywordsDao() {
        DateRecordDao dao;
        // Double-checked locking: once the DAO is set, the fast path returns without locking. The
        // null check is repeated inside the lock so that two racing threads still create only one
        // DateRecordDao_Impl.
        if (this.dateRecordDao != null) {
            return this.dateRecordDao;
        }
        synchronized (this) {
            if (this.dateRecordDao == null) {
                this.dateRecordDao = new DateRecordDao_Impl();
            }
            dao = this.dateRecordDao;
        }
        return dao;
    }
}
