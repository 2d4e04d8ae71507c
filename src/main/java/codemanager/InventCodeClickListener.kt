package codemanager

import android.view.View

/** Clicks of the invite-code list: 0 retries from the first page, 1 closes the status popup. */
class InventCodeClickListener(private val fragment: InventCodeFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                fragment.page = 1
                fragment.loadData()
            }
            else -> fragment.popupWindow.dissmiss()
        }
    }
}
