/*
 * Tells the user that a feature has passed its per-day usage cap. showDailyLimit writes the cap
 * into the message line, and initData disables outside touches and makes tvCancel close the
 * dialog.
 */
package app.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import binding.DailyLimitDialogBinding
import com.cj.common.base.BaseDialog
import com.cj.common.view.CJBoldTextView
import com.xk.doutuan.base.DCBaseActivity
import utils.ViewUtils

internal class DailyLimitDialog(mContext: DCBaseActivity<*>) : BaseDialog<ViewBinding>(mContext) {
    /**
     * 显示使用次数
     * @param items 单日使用次数上限
     */
    @SuppressLint("SetTextI18n")
    fun showDailyLimit(items: Int) {
        (binding as DailyLimitDialogBinding).titleView.text = "该功能单日使用次数超过${items}次"
    }

    // Binds the required child views; a missing one is reported by its resource name.
    override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558527, null, false)
        // The first child is only checked for presence; id follows the lookups, so the exception
        // names whichever required view was not found first.
        var id = 2131362422
        if ((ViewUtils.findChildViewById(2131362422, view) as ImageView?) != null) {
            id = 2131363094
            val confirmButton = ViewUtils.findChildViewById(2131363094, view) as TextView?
            if (confirmButton != null) {
                id = 2131363283
                val messageText = ViewUtils.findChildViewById(2131363283, view) as CJBoldTextView?
                if (messageText != null) {
                    return DailyLimitDialogBinding.bind(view)
                }
            }
        }
        // getResourceName turns the numeric ID back into its package:type/name form for the
        // message, and throws Resources.NotFoundException if the ID is unknown.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData(savedInstanceState: Bundle?) {
        setCanceledOnTouchOutside(false)
        (binding as DailyLimitDialogBinding).tvCancel.setOnClickListener {
            this.dismiss()
        }
    }
}
