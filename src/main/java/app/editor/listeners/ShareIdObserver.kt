/*
 * Receives a share id and stores it in the shared shareId holder. It then requests the share-video
 * check and passes the result to a PublishResultHandler, which reads the same holder.
 */
package app.editor.listeners

import androidx.lifecycle.Observer
import com.cj.common.log.CJLog
import com.xk.doutuan.mill.MillPreviewActivity
import kotlin.jvm.internal.Ref

internal class ShareIdObserver(
    private val activity: MillPreviewActivity,
    private val shareId: Ref.ObjectRef<String>
) : (String?) -> Unit {

    public override fun invoke(shareIdVal: String?) {
        // 如果为空，不再管后续逻辑
        if (shareIdVal.isNullOrEmpty()) {
            return
        }
        shareId.element = shareIdVal
        CJLog.i("shareId=" + shareId.element)
        val allow = activity.service.requestJudgeShareVideo()
        val handler = PublishResultHandler(activity, shareId)
        allow.observe(activity, Observer { handler(it) })
    }
}
