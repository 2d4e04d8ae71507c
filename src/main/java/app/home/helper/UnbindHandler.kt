package app.home.helper

import app.dialog.HomeNoticeDialog
import app.dialog.MessageDetailClick
import binding.HomeNoticeBinding
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.home.entity.UnBindEntity
import paging.setThrottledClickListener

internal class UnbindHandler(
    private val activity: HomeActivity
) : (UnBindEntity?) -> Unit {
    override fun invoke(res: UnBindEntity?) {
        // Shown only when display is true. tabAdapter.value must hold a HomeNoticeDialog.
        if (res != null && res.display) {
            val entity = res
            val homeNoticeDialog = activity.tabAdapter.value as HomeNoticeDialog
            val b: HomeNoticeBinding = homeNoticeDialog.binding as HomeNoticeBinding
            // The count and click handler are set before the dialog is shown.
            b.d.text = entity.unbindNumber.toString()
            b.c.setThrottledClickListener(MessageDetailClick(entity, homeNoticeDialog))
            (HomeActivity@ activity.tabAdapter.value as HomeNoticeDialog).show()
        }
    }
}
