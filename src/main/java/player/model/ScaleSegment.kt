/*
 * A read-only Serializable segment from start to end with a type and an isScale flag; toString
 * prints all four.
 */
package player.model

import java.io.Serializable

class ScaleSegment(
    val start: Long,
    val end: Long,
    val type: Int,
    val isScale: Boolean
) : Serializable {

    override fun toString(): String {
        return "ScaleSegment(start=$start, end=$end, isScale=$isScale, type=$type)"
    }

}
