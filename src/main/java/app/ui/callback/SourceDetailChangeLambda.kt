/*
 * Chooses which limit dialog to show from the change info's used and allowed counts; the info must
 * be non-null.
 */
package app.ui.callback

import com.xk.doutuan.source.activity.SourceDetailActivity
import com.xk.doutuan.source.model.ChangeInfo

class SourceDetailChangeLambda(private val activity: SourceDetailActivity) : (ChangeInfo?) -> Unit {
    override fun invoke(updateDO: ChangeInfo?) {
        val usedCount = updateDO!!.timesAllready
        val totalCount = updateDO.timsLimit

        // Below the limit, for example 2 of 3, shows the usage dialog with its confirm callback.
        // At or above the limit, for example 3 of 3, it shows the daily-limit dialog instead.
        if (usedCount < totalCount){
            with(activity.usageDialog){
                value.show()
                value.showUsage(usedCount, totalCount)
                value.listener = SourceDetailCallback(activity)
            }
        }
        else {
            activity.dailyLimitDialog.value.show()
            activity.dailyLimitDialog.value.showDailyLimit(totalCount)
        }
    }
}
