package com.xk.doutuan.room.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of `DateRecord`, as AppDatabase_Impl creates and validates it. */
@Entity
data class DateRecord(@PrimaryKey val id: String, val userId: String, val updateTime: String)
