/*
 * Adapts a DelimitedRangeSequence to Iterable by casting it to a Sequence and delegating iteration
 * to it.
 */
package sequence

import text.utils.DelimitedRangeSequence

class SequenceIterable(input: DelimitedRangeSequence) : Iterable<Any?> {
    private val sequence: Sequence<Any?> = input as Sequence<Any?>

    override fun iterator(): Iterator<Any?> {
        return sequence.iterator()
    }
}
