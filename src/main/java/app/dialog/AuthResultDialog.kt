/*
 * Shows the result of an authorization attempt, with showAuthResult switching the same views
 * between a failure layout and a success layout. getViewBinding checks the required children,
 * initData makes both buttons dismiss, and setRetryListener can swap in another confirm action.
 * Only the failure path reads the stored common_config, which decides whether the user may back
 * out.
 */
package app.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import binding.AuthResultBinding
import com.cj.common.base.BaseDialog
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.view.CJBoldTextView
import com.tencent.mmkv.MMKV
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.main.CommonConfig
import utils.ViewUtils

class AuthResultDialog(mContext: DCBaseActivity<*>) : BaseDialog<ViewBinding>(mContext) {
    /**
     * 显示授权结果
     * @param message 提示信息
     * @param isSuccess 是否成功
     */
    @SuppressLint("SetTextI18n")
    fun showAuthResult(message: String?, isSuccess: Boolean) {
        // Outside touches are disabled for both outcomes; back-key cancelling is turned off only
        // in the forced failure case below.
        setCanceledOnTouchOutside(false)
        // On failure the reason line shows the message after a label; a null message appears as
        // the text null because of the string template.
        if (isSuccess.not()) {
            // The saved config is used only when its key exists; a missing key, or defaultMMKV
            // returning null, falls back to a default CommonConfig.
            val config = if (MMKV.defaultMMKV()?.containsKey("common_config") == true) {
                MMkvUtil.decodeParcelable<CommonConfig>("common_config", CommonConfig::class.java)
            } else {
                CommonConfig()
            }
            // A tiktokAuthForce value of 1 removes the cancel button and blocks cancelling, so the
            // confirm button is left as the way forward.
            if (config.tiktokAuthForce == 1 && isSuccess.not()) {
                (binding as AuthResultBinding).tvCancel.visibility = View.GONE
                setCancelable(false)
            }
            (binding as AuthResultBinding).closeImage.setImageResource(2131689597)
            (binding as AuthResultBinding).tipTitle.text = "授权失败"
            (binding as AuthResultBinding).tvStatus.visibility = View.VISIBLE
            (binding as AuthResultBinding).tvStatus.text = "失败原因：$message"
            (binding as AuthResultBinding).titleView.visibility = View.GONE
            (binding as AuthResultBinding).tvConfirm.text = "重新授权"
        } else {
            (binding as AuthResultBinding).tvCancel.visibility = View.VISIBLE
            (binding as AuthResultBinding).closeImage.setImageResource(2131689669)
            (binding as AuthResultBinding).tipTitle.text = "授权绑定成功"
            (binding as AuthResultBinding).tvStatus.visibility = View.INVISIBLE
            (binding as AuthResultBinding).titleView.visibility = View.VISIBLE
            (binding as AuthResultBinding).tvConfirm.text = "继续授权"
        }
    }

    /**
     * A view keeps one click listener, so this and the dismissing handler that initData puts on
     * tvConfirm replace each other; whichever is set last decides what confirm does.
     */
    fun setRetryListener(listener: View.OnClickListener) {
        (binding as AuthResultBinding).tvConfirm.setOnClickListener(listener)
    }

    // Binds the required child views; a missing one is reported by its resource name.
    override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558526, null, false)
        // id is moved to each view's ID just before its lookup, so when the chain stops it names
        // the first missing child and later ones are never checked.
        var id = 2131361947
        val retryButton = ViewUtils.findChildViewById(2131361947, view) as TextView?
        if (retryButton != null) {
            id = 2131362404
            val statusIcon = ViewUtils.findChildViewById(2131362404, view) as ImageView?
            if (statusIcon != null) {
                id = 2131363094
                val actionPanel = ViewUtils.findChildViewById(2131363094, view) as TextView?
                if (actionPanel != null) {
                    id = 2131363235
                    val reasonText = ViewUtils.findChildViewById(2131363235, view) as TextView?
                    if (reasonText != null) {
                        id = 2131363262
                        val titleText =
                            ViewUtils.findChildViewById(2131363262, view) as CJBoldTextView?
                        if (titleText != null) {
                            id = 2131363283
                            val hintText = ViewUtils.findChildViewById(2131363283, view) as TextView?
                            if (hintText != null) {
                                return AuthResultBinding.bind(view)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Both buttons only close the dialog here; a caller that needs a retry action replaces
     * tvConfirm's handler through setRetryListener.
     */
    override fun initData(savedInstanceState: Bundle?) {
        (binding as AuthResultBinding).tvCancel.setOnClickListener {
            this.dismiss()
        }
        (binding as AuthResultBinding).tvConfirm.setOnClickListener {
            this.dismiss()
        }
    }
}
