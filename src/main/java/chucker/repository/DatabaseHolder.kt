/*
 * Holds one Chucker Room database, exposed as a read-only property.
 */
package chucker.repository

import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase

class DatabaseHolder(val database: ChuckerDatabase)
