/*
 * Keeps immersive-bar flags and two bar configurations as ViewModel state, with both
 * configurations starting reset, expanded and unchecked, and every flag starting false.
 */
package app.statusbar2

import androidx.lifecycle.ViewModel

import order.state.OrderFilterState

class StatusBarViewModel : ViewModel() {
    var immersed: Boolean = false
    var navigationImmersed: Boolean = false
    var attached: Boolean = false
    var pending: Boolean = false
    var fragmentConfig: OrderFilterState = OrderFilterState().apply {
        this.first.reset()
        this.second.reset()
        expanded = true
        checked = false
    }
    var activityConfig: OrderFilterState = OrderFilterState().apply {
        this.first.reset()
        this.second.reset()
        expanded = true
        checked = false
    }

}
