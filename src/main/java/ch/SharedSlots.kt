/*
 * Holds the slot array, collector count and next slot index for subclasses. The array starts null
 * and both counters start at zero.
 */
package ch

abstract class SharedSlots<S : Slot<*>> {
    var slots: Array<S?>? = null
    var numCollectors = 0
    var nextSlot = 0
}
