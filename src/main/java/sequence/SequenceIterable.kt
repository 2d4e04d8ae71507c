package sequence

import text.utils.b_2

class SequenceIterable(input: b_2) : Iterable<Any?> {
    private val sequence: Sequence<Any?> = input as Sequence<Any?>

    override fun iterator(): Iterator<Any?> {
        return sequence.iterator()
    }
}
