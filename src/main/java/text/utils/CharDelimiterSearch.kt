/*
 * Finds the first of the given characters at or after startIndex and returns its index with length
 * 1, or null if none occurs.
 */
package text.utils

class CharDelimiterSearch(private val delimiters: CharArray, private val ignoreCase: Boolean) : (CharSequence, Int) -> Pair<Int, Int>? {
    override fun invoke(sequence: CharSequence, startIndex: Int): Pair<Int, Int>? {
        val index = sequence.indexOfAny(delimiters, startIndex, ignoreCase)
        return if (index < 0) null else index to 1
    }
}
