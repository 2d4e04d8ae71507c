/*
 * Acts on the result of the share check. The value "1" shares activity.outputPath under the id
 * stored in shareId. Any other non-null value shows activity.controller, and null does nothing.
 */
package app.editor.listeners

import com.cj.common.log.CJLog
import com.xk.doutuan.mill.MillPreviewActivity
import app.core.ShareHelper
import kotlin.jvm.internal.Ref

internal class PublishResultHandler(
    private val activity: MillPreviewActivity,
    private val shareId: Ref.ObjectRef<String>
) : (String?) -> Unit {

    public override fun invoke(value: String?) {
        if (value == null) return
        if (value == "1") {
            // 可以发布
            CJLog.i("发布路径：" + activity.outputPath)
            val videoPath = activity.outputPath!!
            // 发布
            ShareHelper.share(activity, videoPath, shareId.element, "")
        } else {
            activity.controller.show()
        }
    }
}
