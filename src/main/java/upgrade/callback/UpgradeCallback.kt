package upgrade.callback

/** What AppUpgrader reports while it downloads the new APK. */
interface UpgradeCallback {
    fun onStart()
    fun onDownloading()
    fun onProgressChanged(progress: Int)
    fun onFinish()
    fun onFail()
}
