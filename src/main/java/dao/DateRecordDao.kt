package dao

import androidx.room.Dao

/** DAO of the DateRecord table (com.xk.doutuan.room.data.DateRecord); callers run no queries on it. */
@Dao
interface DateRecordDao : KeywordsDao
