/*
 * Returns each line unchanged, as a no-op String transform.
 */
package text.utils

object LineIdentity : (String) -> String {
    override fun invoke(line: String): String {
        return line
    }
}
