/*
 * Handles the answer of a checkbox dialog: a checked box stores the mill_notify_onetime flag, and
 * either way pending items are cleared, rendering starts and the screen is kept on.
 */
package com.xk.doutuan.mill

import android.view.WindowManager
import com.cj.common.dataLocal.MMkvUtil
import app.dialog3.CheckBoxDialog

class NotifyCheckListener(private val activity: VideoHandleActivityV2) : CheckBoxDialog.CheckListener {
    override fun onChecked(checked: Boolean) {
        if (checked) {
            MMkvUtil.put("mill_notify_onetime", 1)
        }

        activity.pendingItems.clear()
        activity.renderStart()
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
