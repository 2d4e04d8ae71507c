package com.xk.doutuan.room

import androidx.room.RoomDatabase
import dao.KeywordsDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun getKeywordsDao(): KeywordsDao

    companion object {
        @Volatile
        var instance: AppDatabase? = null
    }
}
