package codemanager

import android.widget.PopupWindow

/** The status popup closed: the title's arrow turns back. */
class PopupDismissListener(private val fragment: InventCodeFragment, @Suppress("unused") private val kind: Int) :
    PopupWindow.OnDismissListener {
    override fun onDismiss() {
        fragment.binding?.titleText?.isSelected = false
    }
}
