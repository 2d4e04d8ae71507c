/*
 * Exposes one iterator as a sequence, returning that same iterator every call.
 */
package sequence

class IteratorSequence(private val iterator : Iterator<Any>) : Sequence<Any> {
    override fun iterator(): Iterator<Any> {
        return iterator
    }
}
