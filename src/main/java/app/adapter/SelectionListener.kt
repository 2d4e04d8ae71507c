/*
 * A callback that receives the current selection set after it changes.
 */
package app.adapter

interface SelectionListener {
    fun onSelectionChanged(selected: LinkedHashSet<*>)
}
