/*
 * Listens to the item 0 switch: highlights the item, stores 1 or 0 at index 0 of progressValues
 * and initialValues, then redraws the item and the button, which position 0 hides.
 */
package app.dialog2

import binding.MagicMenuBinding
import app.ui.list.ColorImageAdapter
import com.xk.doutuan.dramamaster.view.DramaMagicSwitchView

class MagicSwitchListener (private val menu: DramaMagicMenuDialog) : DramaMagicSwitchView.MagicSwitchStateListener {
    override fun onSwitchChanged(isChecked: Boolean) {
        val adapter = (menu.binding as MagicMenuBinding).menuList.adapter as ColorImageAdapter
        adapter.data[0].highlighted = isChecked
        menu.progressValues[0] = if (isChecked) 1 else 0
        menu.initialValues[0] = menu.progressValues[0]
        adapter.notifyItemChanged(0)
        menu.refreshMenuItem(0)
    }
}
