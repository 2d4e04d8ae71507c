/*
 * Declares HTTP transaction access: a suspending fetch-all and clear-all, plus observe and search
 * calls that return u_2.
 */
package chucker.repository2

import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import app.room.u_2

interface HttpTransactionDao {

    suspend fun getAllTransactions(): List<HttpTransaction>

    fun observeAll(): u_2

    fun searchTransactions(query: String, responsePredicate: String): u_2

    fun observeTransaction(id: Long): u_2

    suspend fun clearAll()
}
