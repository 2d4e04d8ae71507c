/*
 * Builds an in-memory Room AppDatabase under Robolectric and checks that its DAO accessor returns
 * a DateRecordDao. It then inserts one DateRecord row by raw SQL and confirms that clearAllTables
 * leaves the table with no rows.
 */
package com.xk.doutuan.room

import androidx.room.Room
import dao.DateRecordDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The hand-kept Room implementation creates, validates and clears the DateRecord table. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    @Test
    fun createsValidatesAndClearsDateRecord() {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
        assertTrue(db.getKeywordsDao() is DateRecordDao)
        val sql = db.openHelper.writableDatabase
        sql.execSQL("INSERT INTO DateRecord (id, userId, updateTime) VALUES (?, ?, ?)", arrayOf("1", "1001", "2026-12-16"))
        db.clearAllTables()
        sql.query("SELECT COUNT(*) FROM DateRecord").use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
    }
}
