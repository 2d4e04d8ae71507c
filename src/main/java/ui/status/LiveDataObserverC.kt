package ui.status

import androidx.lifecycle.Observer

/** Hands every value, null included, to [callback]; [index] only names the call site. */
class LiveDataObserverC<T>(val index: Int, val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = callback(value)
}
