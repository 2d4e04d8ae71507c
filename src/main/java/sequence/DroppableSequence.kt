/*
 * Declares sequences whose drop returns a DropSequence, so counts can merge.
 */
package sequence

interface DroppableSequence<T> : Sequence<T> {
    fun drop(n: Int): DropSequence<T>
}
