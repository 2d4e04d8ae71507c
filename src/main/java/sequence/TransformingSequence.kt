/*
 * Lazily maps each element of a DelimitedRangeSequence through a RangeSubstringMapper, casting
 * both to the generic sequence and function types used while iterating.
 */
package sequence

import text.utils.RangeSubstringMapper
import text.utils.DelimitedRangeSequence

internal class TransformingSequence<T, R>(sequence: DelimitedRangeSequence, transform: RangeSubstringMapper) : Sequence<R> {
    private val sequence: Sequence<T> = sequence as Sequence<T>
    private val transform: (T) -> R = transform as (T) -> R

    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()

        override fun hasNext(): Boolean {
            // Delegates directly, so no element is consumed or transformed until next is called.
            return iterator.hasNext()
        }

        override fun next(): R {
            return transform(iterator.next())
        }
    }
}
