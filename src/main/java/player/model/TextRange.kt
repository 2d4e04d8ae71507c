/*
 * A span from start to end; text and highlighted stay mutable.
 */
package player.model

class TextRange(
    var text: String,
    val start: Int,
    val end: Int
) {
    /**
     * 是否应该高亮显示
     */
    var highlighted = false
}
