/*
 * Lazily splits input into the index ranges that lie between delimiter matches, where nextMatch
 * returns each match's start and length.
 */
package text.utils

class DelimitedRangeSequence(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val nextMatch: CharSequence.(currentIndex: Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        // hasNext computes and caches the next range, and next consumes it and resets the state,
        // so either may be called first.
        private var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        private var currentStartIndex: Int = startIndex.coerceIn(0, input.length)
        private var nextSearchIndex: Int = currentStartIndex
        private var nextItem: IntRange? = null
        private var counter = 0

        private fun calcNext() {
            if (nextSearchIndex < 0) {
                nextState = 0
                nextItem = null
            } else {
                // counter rises once per produced range, so with limit 2 the second range covers
                // everything after the first match. A search position past the end also yields the
                // remainder.
                if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
                    nextItem = currentStartIndex..input.lastIndex
                    nextSearchIndex = -1
                } else {
                    val match = nextMatch(input, nextSearchIndex)
                    if (match == null) {
                        // For empty input this final range is 0..-1, which is empty.
                        nextItem = currentStartIndex..input.lastIndex
                        nextSearchIndex = -1
                    } else {
                        val (index, length) = match
                        // For "a,b" split on ",", this gives 0..0 and then 2..2.
                        nextItem = currentStartIndex until index
                        currentStartIndex = index + length
                        // A zero-length match steps one place forward, so the search cannot stall
                        // on one position.
                        nextSearchIndex = currentStartIndex + if (length == 0) 1 else 0
                    }
                }
                nextState = 1
            }
        }

        override fun next(): IntRange {
            if (nextState == -1)
                calcNext()
            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem as IntRange
            nextItem = null
            nextState = -1
            return result
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }
    }
}
