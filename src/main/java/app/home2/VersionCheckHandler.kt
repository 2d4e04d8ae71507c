/*
 * Reacts to a version-check result. Flag 0 shows a toast, while 1 and 2 open MineActivity's update
 * dialog with false and true as its second argument. A null result or any other flag does nothing.
 */
package app.home2

import com.xk.doutuan.home.entity.CheckVersion
import com.xk.doutuan.mine.MineActivity
import utils.ViewUtils

class VersionCheckHandler(private val fragment: MineFragment) :
    Function1<CheckVersion?, Unit> {
    override fun invoke(checkVersion: CheckVersion?) {
        when (checkVersion?.updateFlag) {
            0 -> {
                ViewUtils.showToast("已经是最新版本")
            }

            // The !! cannot fail here, since matching 1 or 2 means checkVersion is non-null. The
            // cast throws if the fragment is detached or hosted by another activity.
            1 -> run {
                (fragment.activity as MineActivity).showUpdateDialog(
                    checkVersion!!.downloadUrl,
                    false,
                    checkVersion.updateDesc,
                    checkVersion.appVerCode
                )
            }

            2 -> (fragment.activity as MineActivity).showUpdateDialog(
                checkVersion!!.downloadUrl,
                true,
                checkVersion.updateDesc,
                checkVersion.appVerCode
            )
        }
    }
}
