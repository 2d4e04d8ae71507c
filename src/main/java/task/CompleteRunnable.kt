package task

import com.xk.doutuan.source.activity.SourceDetailActivity
import kotlin.jvm.internal.Ref

/** Runs when a download chain ends on a failed item; kind 4: the material detail's downloads. */
class CompleteRunnable(val kind: Int, val target: Any, val arg: Any?) : Runnable {
    override fun run() {
        val activity = target as SourceDetailActivity
        val successNum = arg as Ref.IntRef
        activity.showSaveResult(successNum.element, activity.selectedUrls.size)
        activity.typeAdapter.dismiss()
        activity.loadMaterialDetail()
    }
}
