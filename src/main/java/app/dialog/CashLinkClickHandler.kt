package app.dialog

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.xk.doutuan.home.entity.CashActivity

/** Opens the cash activity's page and closes its pop-up. */
class CashLinkClickHandler(private val activity: CashActivity, private val dialog: ImageDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        ARouter.getInstance().build("/app/normalWeb")
            .withString("url", activity.realUrl).withBoolean("is_school", false)
            .navigation()
        dialog.dismiss()
    }
}
