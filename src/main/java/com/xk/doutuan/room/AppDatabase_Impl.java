package com.xk.doutuan.room;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import dao.DateRecordDao;
import dao.DateRecordDao_Impl;
import app.room.e_2;
import app.room.j_2;
import app.room.r_2;
import app.room.s_2;

import q0.d_2;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile DateRecordDao dateRecordDao;

    @Override
    public final r0.c_2 c(e_2 databaseConfiguration) {
        s_2 openHelperDelegate = new s_2(databaseConfiguration, new s_2.a_2(1) {
            @Override
            public final void a(s0.a_2 db) {
                // Column names, types and NOT NULL flags here must agree with the expected map
                // built in g below, which compares the stored DateRecord table against it.
                db.j("CREATE TABLE IF NOT EXISTS `DateRecord` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `updateTime` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The same hash literal is passed again after the delegate below, so the two
                // copies must change together with the DateRecord schema.
                db.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d63c63f30f3f1c83783fa45fc27dd79')");
            }

            @Override
            public final void b(s0.a_2 db) {
                // Only DateRecord is dropped here, and room_master_table is left in place.
                db.j("DROP TABLE IF EXISTS `DateRecord`");
                List<r_2.b_2> list = AppDatabase_Impl.this.h;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i += 1) {
                        AppDatabase_Impl.this.h.get(i).getClass();
                    }
                }
            }

            @Override
            public final void c() {
                List<r_2.b_2> list = AppDatabase_Impl.this.h;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i += 1) {
                        AppDatabase_Impl.this.h.get(i).getClass();
                    }
                }
            }

            @Override
            public final void d(s0.a_2 db) {
                AppDatabase_Impl.this.a = db;
                AppDatabase_Impl.this.g(db);
                List<r_2.b_2> list = AppDatabase_Impl.this.h;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i += 1) {
                        AppDatabase_Impl.this.h.get(i).getClass();
                    }
                }
            }

            @Override
            public final void e() {
            }

            @Override
            public final void f(s0.a_2 db) {
                q0.c_2.a(db);
            }

            @Override
            public final s_2.b_2 g(s0.a_2 db) {
                HashMap hashMap = new HashMap(3);
                // Every column is expected as non-null TEXT, as in the CREATE statement. Only id
                // has 1 as its first argument, and it is the only PRIMARY KEY column.
                hashMap.put("id", new d_2.a_2(1, 1, "id", "TEXT", null, true));
                hashMap.put("userId", new d_2.a_2(0, 1, "userId", "TEXT", null, true));
                hashMap.put("updateTime", new d_2.a_2(0, 1, "updateTime", "TEXT", null, true));
                d_2 expected = new d_2("DateRecord", hashMap, new HashSet(0), new HashSet(0));
                d_2 found = d_2.a(db, "DateRecord");
                if (expected.equals(found)) {
                    return new s_2.b_2(true, null);
                }
                // A false result carries the expected and found table descriptions side by side,
                // so a schema mismatch can be read from the message.
                return new s_2.b_2(false, "DateRecord(com.xk.doutuan.room.data.DateRecord).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }, "6d63c63f30f3f1c83783fa45fc27dd79", "99fe1ffa42d9cdce3146e56fd7525ae9");
        Context context = databaseConfiguration.b;
        // A null context ends in IllegalArgumentException before any helper is built.
        if (context != null) {
            ((s0.c_2) databaseConfiguration.a).getClass();
            return new s0.b_2(context, databaseConfiguration.c, openHelperDelegate, false);
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public final j_2 b() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // Both maps are empty, and DateRecord is the only table name passed.
        return new j_2(this, hashMap, hashMap2, "DateRecord");
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> d() {
        HashMap hashMap = new HashMap<>();
        // DateRecordDao is the only DAO, and it is paired with an empty list.
        hashMap.put(DateRecordDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final DateRecordDao getKeywordsDao() {
        DateRecordDao dao;
        // Double-checked locking on a volatile field makes the unsynchronised read see a fully
        // built instance. The lock keeps this database instance to a single DateRecordDao_Impl.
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
