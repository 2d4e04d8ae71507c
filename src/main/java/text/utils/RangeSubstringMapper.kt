/*
 * Returns the part of input covered by the given inclusive range.
 */
package text.utils

class RangeSubstringMapper(private val input: CharSequence) : (IntRange) -> String {
    override fun invoke(range: IntRange): String {
        return input.substring(range)
    }
}
