/*
 * Handles a CashActivity response by loading its iconUrl into the image dialog kept in the
 * activity's categoryAdapter field, attaching a throttled click handler, and showing that dialog.
 * A null response or a null or empty iconUrl shows nothing.
 */
package app.home.helper

import app.dialog.CashLinkClickHandler
import app.dialog.ImageDialog
import binding.DialogImageBinding
import com.cj.common.extention.load
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.home.entity.CashActivity
import app.ui.setThrottledClickListener

internal class ActivityBannerHandler(
    private val activity: HomeActivity) : (CashActivity?) -> Unit {
    override fun invoke(res: CashActivity?) {
        // Shown only when there is a response and a non-empty iconUrl.
        res?.let { b ->
            b.iconUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                val cashDialog = activity.categoryAdapter
                // The cast throws ClassCastException if that dialog's binding is any other type.
                val bi: DialogImageBinding = cashDialog.binding as DialogImageBinding
                bi.ivImage.load(b.iconUrl)
                bi.ivImage.setThrottledClickListener(CashLinkClickHandler(b, cashDialog))
                //弹窗
                activity.categoryAdapter.show()
            }

        }
    }
}
