/*
 * Finds the earliest index at or after startIndex where any delimiter matches, and returns that
 * index with the matched length.
 */
package text.utils

class StringDelimiterSearch(private val delimiterList: List<String>, private val ignoreCase: Boolean) : (CharSequence, Int) -> Pair<Int, Int>? {
    override fun invoke(sequence: CharSequence, startIndex: Int): Pair<Int, Int>? {
        var currentIndex = startIndex
        if (ignoreCase || delimiterList.size != 1) {
            currentIndex = currentIndex.coerceAtLeast(0)
            while (currentIndex <= sequence.length) {
                // At one position the first delimiter in list order wins. The scan reaches
                // sequence.length, so an empty delimiter can match at the end.
                val matched = delimiterList.firstOrNull { it.regionMatches(0, sequence, currentIndex, it.length, ignoreCase) }
                if (matched != null)
                    return currentIndex to matched.length
                currentIndex++
            }
            return null
        }
        else {
            // A single case-sensitive delimiter uses indexOf instead.
            val delimiter = delimiterList.single()
            val index = sequence.indexOf(delimiter, startIndex = currentIndex, ignoreCase = false)
            return if (index < 0) null else index to delimiter.length
        }
    }
}
