/*
 * Base type for the slots kept by SharedSlots. Each subclass implements allocateLocked, which
 * receives a flow and returns a Boolean.
 */
package ch

import kotlinx.coroutines.flow.Flow

abstract class Slot<F> {
    abstract fun allocateLocked(flow: Flow<*>): Boolean
}
