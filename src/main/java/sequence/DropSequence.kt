/*
 * Lazily skips the first count elements of a wrapped sequence, and chained drop calls fold into
 * one count while the sum still fits an Int.
 */
package sequence

/**
 * A sequence that returns the values from the underlying [sequence], skipping the initial [count] values.
 */
class DropSequence<T>(
    private val sequence: Sequence<T>,
    private val count: Int,
) : Sequence<T>, DroppableSequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun drop(n: Int): DropSequence<T> {
        val newCount = count + n
        // If count + n overflows, this sequence is wrapped rather than merged; for example,
        // Int.MAX_VALUE plus 1 wraps negative.
        return if (newCount < 0) DropSequence(this, n) else DropSequence(sequence, newCount)
    }

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()
        var left = count

        override fun hasNext(): Boolean {
            // Skipping is deferred to the first hasNext or next call and happens only once, as
            // left falls to zero.
            while (left > 0 && iterator.hasNext()) {
                iterator.next()
                left--
            }
            return iterator.hasNext()
        }

        override fun next(): T {
            while (left > 0 && iterator.hasNext()) {
                iterator.next()
                left--
            }
            return iterator.next()
        }
    }
}
