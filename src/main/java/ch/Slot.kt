package ch

import kotlinx.coroutines.flow.c_2

abstract class Slot<F> {
    /**
     * Subclasses implement this; the Boolean reports the outcome of allocating for the flow.
     */
    abstract fun allocateLocked(flow: c_2<*>): Boolean
}
