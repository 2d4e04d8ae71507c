/*
 * Declares the Room database, schema version 1, with the DateRecord table; it exposes KeywordsDao
 * and holds a volatile shared instance slot.
 */
package com.xk.doutuan.room

import androidx.room.Database
import androidx.room.RoomDatabase
import com.xk.doutuan.room.data.DateRecord
import dao.KeywordsDao

@Database(entities = [DateRecord::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getKeywordsDao(): KeywordsDao

    companion object {
        @Volatile
        var instance: AppDatabase? = null
    }
}
