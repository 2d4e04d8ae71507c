/*
 * Holds a mutable filter state with two FilterItem slots, each reset on creation. It gives the
 * state value equality over checked, expanded, first and second, and bases hashCode on the same
 * four fields.
 */
package order.state

import java.util.Objects

class OrderFilterState{
    var checked = false
    var expanded = false

    val first = FilterItem().apply { reset() }
    val second = FilterItem().apply { reset() }

    override fun equals(other: Any?): Boolean {
        if (other !is OrderFilterState){
            return false
        }

        if (this === other) {
            return true
        }

        return checked == other.checked && first == other.first && second == other.second && expanded == other.expanded
    }

    override fun hashCode(): Int {
        return Objects.hash(checked, expanded, first, second)
    }
}
