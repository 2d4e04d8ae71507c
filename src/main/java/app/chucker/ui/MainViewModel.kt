/*
 * Backs a screen that lists recorded transactions and throwables. Each searchQuery value goes
 * through switchMap, so every new query swaps in the LiveData that SearchFunction returns. The
 * throwables list is a single DAO query, taken when the view model is built. The throwable
 * repository must be set before construction, and the transaction repository before a query is
 * applied; otherwise checkNotNull throws.
 */
package app.chucker.ui

import android.text.TextUtils
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import model.RecordedThrowableTuple
import entity.TransactionTuple
import utils.RepositoryHolder

internal class MainViewModel : ViewModel() {

    /**
     * Starts empty, so the first emission lists every transaction tuple unfiltered.
     */
    val searchQuery = MutableLiveData<String?>("")

    val transactions: LiveData<List<TransactionTuple>> =
        Transformations.switchMap(searchQuery, SearchFunction())

    val throwables: LiveData<List<RecordedThrowableTuple>> =
        checkNotNull(RepositoryHolder.throwableRepository) {
            "You can't access the throwable repository if you don't initialize it!"
        }
            .database.throwableDao().getTuples()

    internal class SearchFunction : Function<String?, LiveData<List<TransactionTuple>>> {
        override fun apply(input: String?): LiveData<List<TransactionTuple>> =
            checkNotNull(RepositoryHolder.transactionRepository) {
                "You can't access the transaction repository if you don't initialize it!"
            }
                .let { repository ->
                    if (input.isNullOrBlank())
                        // Null, empty or whitespace-only queries skip searchTransactions and
                        // return all tuples.
                        repository.database.transactionDao().getAllTuples()
                    else {
                        // A digits-only query goes to the first search argument, any other text to the second
                        if (TextUtils.isDigitsOnly(input))
                            repository.searchTransactions(input, "")
                        else
                            repository.searchTransactions("", input)
                    }
                }
    }
}
