/*
 * A coroutine context element keyed by its own companion Key; fold hands the operation just this
 * element, as a one-element context does.
 */
package app.room

import kotlin.coroutines.CoroutineContext

class CoroutineContextElement : CoroutineContext.Element {

    companion object Key : CoroutineContext.Key<CoroutineContextElement>

    override val key: CoroutineContext.Key<CoroutineContextElement>
        get() = Key

    override
    fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(initial, this)
}
