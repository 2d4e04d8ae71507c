/*
 * Runs the base progress setup, which starts the spinner and locks cancelling, then overwrites the
 * message line with a material-processing caption.
 */
package app.dialog

import android.os.Bundle
import binding.ProgressDialogBinding
import com.xk.doutuan.source.activity.JoinVideoActivityV2

internal class MaterialProcessingDialog(mContext: JoinVideoActivityV2) :
    ProgressBaseDialog(mContext) {
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        (binding as ProgressDialogBinding).messageText.text = "素材处理中..."
    }
}
