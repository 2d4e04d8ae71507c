/*
 * Exposes one stored throwable record, looked up by id, as LiveData. Construction fails with an
 * IllegalStateException if RepositoryHolder.databaseRepository has not been set.
 */
package app.ui.network

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.sharing.LiveDataConverter
import utils.RepositoryHolder

class DetailViewModel(id: Long) : ViewModel() {

    val detail: MediatorLiveData<*>

    init {
        val repository = checkNotNull(RepositoryHolder.databaseRepository) {
            "You can't access the throwable repository if you don't initialize it!"
        }
        detail = LiveDataConverter.toLiveData(repository.database.throwableDao().getThrowable(id), null, 3)
    }

}
