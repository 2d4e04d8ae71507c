/*
 * Shows a title dialog that the user cannot close and that closes itself after a fixed delay.
 * getViewBinding checks four child views but keeps only tvTitle and the root in the binding.
 * initData makes the dialog uncancelable and posts the delayed dismiss through tvTitle.
 */
package dialog.prompt

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.AutoDismissDialogBinding
import com.bytedance.sdk.open.aweme.R
import com.cj.common.base.BaseDialog
import utils.ViewUtils

class AutoDismissDialog(private val activity: Activity) : BaseDialog<AutoDismissDialogBinding>(activity) {

    override fun getViewBinding(): AutoDismissDialogBinding {
        val view = layoutInflater.inflate(2131558556, null, false)
        // 逐个查找必需的子视图，缺少时抛出异常并给出资源名
        var id = 2131362418
        if ((ViewUtils.findChildViewById(2131362418, view) as ImageView?) != null) {
            id = R.id.tv_title
            val tvTitle = ViewUtils.findChildViewById(R.id.tv_title, view) as TextView?
            if (tvTitle != null) {
                id = 2131363288
                if ((ViewUtils.findChildViewById(2131363288, view) as TextView?) != null) {
                    id = 2131363289
                    if ((ViewUtils.findChildViewById(2131363289, view) as TextView?) != null) {
                        // The title view comes first here and the root second.
                        return AutoDismissDialogBinding(tvTitle, view as ConstraintLayout)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData(savedInstanceState: Bundle?) {
        setCanceledOnTouchOutside(false)
        // With both settings off, the posted dismiss below is the only way this dialog closes
        // itself.
        setCancelable(false)


        // The delay is 3000 ms, so dismiss runs three seconds after this post, on the UI thread.
        binding.tvTitle.postDelayed({
            dismiss()
        }, 3000)
    }

}
