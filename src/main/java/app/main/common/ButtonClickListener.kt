/*
 * Handles the update dialog. Confirming builds an AppUpgrader, sets up its HTTP layer, packs the
 * APK URL and the file size into a ContextHolder and starts the download. Cancelling does nothing,
 * and the download callback acts only when the download starts, by showing a toast.
 */
package app.main.common

import app.dialog.UpdateDialog
import app.model.ContextHolder
import com.xk.doutuan.main.MainActivity
import upgrade.callback.UpgradeCallback
import upgrade.AppUpgrader
import utils.ViewUtils

class ButtonClickListener(
    private val activity: MainActivity,
    private val apkUrl: String,
    private val fileSize: Long
) : UpdateDialog.UpdateListener {
    override fun onConfirm() {
        val upgrader = AppUpgrader(activity)
        AppUpgrader.initHttp(upgrader)
        // The URL goes in the holder's name field and the file size in its timestamp field.
        val contextHolder = ContextHolder().apply {
            name = apkUrl
            timestamp = fileSize
        }
        upgrader.downloadApk(contextHolder, DownloadProgressListener())
    }

    override fun cancel() {}

    class DownloadProgressListener : UpgradeCallback {
        override fun onDownloading() {}
        override fun onFail() {}
        override fun onProgressChanged(i: Int) {}
        override fun onFinish() {}
        override fun onStart() {
            ViewUtils.showToast("正在更新,请稍后...")
        }
    }
}
