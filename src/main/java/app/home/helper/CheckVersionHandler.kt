/*
 * Decides whether to prompt for an update from a CheckVersion response. A publishStatus of 0 stops
 * early. An updateFlag of 1 opens the update dialog with false as its third argument, and 2 opens
 * it with true. A null response or any other flag shows nothing.
 */
package app.home.helper

import android.os.Build
import com.xk.doutuan.home.HomeActivity
import com.xk.doutuan.home.entity.CheckVersion

internal class CheckVersionHandler(
    private val activity: HomeActivity
) : (CheckVersion?) -> Unit {
    override fun invoke(res: CheckVersion?) {
        // A null response makes this null rather than 0, so it falls through and fails both flag
        // checks.
        if (res?.publishStatus==0) return
        if (res?.updateFlag == 1) {
            var curChannel = 32
            // Devices that list arm64-v8a get downloadUrl, and all others get downloadUrl32.
            if (Build.SUPPORTED_ABIS.size > 0 && Build.SUPPORTED_ABIS.contains("arm64-v8a")) {
                curChannel = 64
            }
            HomeActivity.showDialog(
                activity,
                if (curChannel == 64) res.downloadUrl else res.downloadUrl32,
                false, res.updateDesc, res.appVerCode
            )
        } else if (res?.updateFlag == 2) {
            var curChannel = 32
            if (Build.SUPPORTED_ABIS.size > 0 && Build.SUPPORTED_ABIS.contains("arm64-v8a")) {
                curChannel = 64
            }
            HomeActivity.showDialog(
                activity,
                if (curChannel == 64) res.downloadUrl else res.downloadUrl32,
                true, res.updateDesc, res.appVerCode
            )
        }
    }
}
