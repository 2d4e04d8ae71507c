/*
 * Declares observing all transactions or one by id, and a suspending clear.
 */
package chucker.repository2

import app.room.u_2

interface TransactionStore {
    fun observeAllTransactions(): u_2
    fun observeTransactionById(id: Long): u_2
    suspend fun clear()
}
