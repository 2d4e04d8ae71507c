package ui.status

import androidx.lifecycle.Observer

/** Hands every API result, null included, to [callback]; [index] only names the call site. */
class ResultObserver<T>(val index: Int, val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = callback(value)
}
