/*
 * Creates view models according to kind. Kind 0 can only produce DetailViewModel and any other
 * kind only RecordViewModel, both given id. A request for any other class throws
 * IllegalArgumentException.
 */
package app.ui.network

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.transaction.RecordViewModel

class ViewModelFactory(val id: Long, val kind: Int) : ViewModelProvider.NewInstanceFactory() {

    /**
     * The no-argument form uses id 0 and kind 1, so it can only build RecordViewModel.
     */
    constructor() : this(0, 1)

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when (kind) {
            0 -> if (modelClass == DetailViewModel::class.java) {
                return DetailViewModel(id) as T
            } else throw IllegalArgumentException("${modelClass}Cannot create ")
        }
        if (modelClass == RecordViewModel::class.java) {
            return RecordViewModel(id) as T
        } else throw IllegalArgumentException("${modelClass}Cannot create ")
    }
}
