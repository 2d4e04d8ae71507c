/*
 * On confirm, wipes the saved keyword history by storing an empty string under keywords, then
 * redraws the view; cancel does nothing.
 */
package com.xk.doutuan.search.widget

import com.cj.common.dataLocal.MMkvUtil

class HistoryClearListener(private val view: HistoryView) : ConfirmDialog.ConfirmDialogListener {

    override fun onConfirm() {
        MMkvUtil.put("keywords", "")
        view.refreshHistory()
    }

    override fun onCancel() {
    }
}
