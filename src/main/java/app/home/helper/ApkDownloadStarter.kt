/*
 * Starts an APK download when the update dialog is confirmed, and passes progress back to that
 * dialog. onConfirm hands the download URI and file size to AppUpgrader. DownloadListener then
 * sends each stage to the home activity's dialog.
 */
package app.home.helper

import app.dialog.UpdateDialog
import app.model.ContextHolder
import com.xk.doutuan.home.HomeActivity
import upgrade.AppUpgrader
import upgrade.callback.UpgradeCallback
import util.showToast


/**
 *  描述 : Apk下载启动器
 */
class ApkDownloadStarter(private val activity: HomeActivity, private val apkDownloadUri: String, private val fileSize: Long) :
    UpdateDialog.UpdateListener {

    //开始下载
    override fun onConfirm() {
        val upgrader = AppUpgrader(activity)
        AppUpgrader.initHttp(upgrader)
        val contextHolder = ContextHolder()
        // The holder's name field carries the download URI, and its timestamp field carries the
        // file size.
        contextHolder.name = apkDownloadUri
        contextHolder.timestamp = fileSize
        upgrader.downloadApk(contextHolder, DownloadListener(activity))
    }

    override fun cancel() {

    }

    class DownloadListener(private val activity: HomeActivity) : UpgradeCallback {
        override fun onFail() {
            // Failure and completion both reset the update button; if the activity has no dialog,
            // the ?. call does nothing.
            activity.dialog?.resetUpdateButton()
        }

        override fun onDownloading() {
        }

        override fun onProgressChanged(value: Int) {
            activity.dialog?.showProgress(value)
        }

        override fun onFinish() {
            activity.dialog?.resetUpdateButton()
        }

        override fun onStart() {
            "正在更新,请稍后...".showToast()
        }

    }
}
