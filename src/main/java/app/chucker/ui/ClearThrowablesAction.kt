/*
 * Deletes every throwable through the throwable DAO's deleteAll, throwing IllegalStateException
 * while RepositoryHolder.throwableRepository is null.
 */
package app.chucker.ui

import utils.RepositoryHolder

/**
 * Deletes all recorded throwables.
 */
object ClearThrowablesAction {

    suspend operator fun invoke() {
        checkNotNull(RepositoryHolder.throwableRepository) {
            "You can't access the throwable repository if you don't initialize it!"
        }.database.throwableDao().deleteAll()
    }
}
