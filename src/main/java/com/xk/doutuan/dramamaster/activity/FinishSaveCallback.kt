/*
 * Handles a save result string. "1" saves the activity's outpath with the path the shared Ref
 * holds at call time, any other non-null value shows the tip dialog, and null is ignored.
 */
package com.xk.doutuan.dramamaster.activity

import com.cj.common.log.CJLog
import core.VideoSaver
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class FinishSaveCallback(
    val activity: DramaVideoFinishActivity,
    val pathHolder: Ref.ObjectRef<String>,
) : Lambda<Unit>(1), Function1<String?, Unit> {
    override fun invoke(resultType: String?) {
        if (resultType != null) when (resultType) {
            "1" -> {
                CJLog.i("发布路径：${activity.outpath}")
                VideoSaver.save(activity, activity.outpath, pathHolder.element, "")
            }
            else -> activity.tipDialog.value.show()
        }
    }
}
