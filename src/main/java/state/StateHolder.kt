/*
 * Holds a mutable enabled flag and a name, exposed to Java as plain fields.
 */
package state

class StateHolder {
    @JvmField
    var enabled: Boolean = false

    @JvmField
    var name: String = ""
}
