/*
 * Deletes every transaction through the transaction DAO's deleteAll, throwing
 * IllegalStateException while RepositoryHolder.transactionRepository is null.
 */
package app.chucker.ui

import utils.RepositoryHolder

/**
 * Deletes all recorded transactions.
 */
object ClearTransactionsAction {

    suspend operator fun invoke() {
        checkNotNull(RepositoryHolder.transactionRepository) {
            "You can't access the transaction repository if you don't initialize it!"
        }.database.transactionDao().deleteAll()
    }
}
