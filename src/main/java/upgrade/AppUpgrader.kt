/*
 * Downloads an APK into the external cache directory and, when the installed version allows, opens
 * the system installer for it. downloadApk stores the activity in the ContextHolder, requests the
 * file named by its name and passes events to an RCDownLoadListener. That listener forwards start,
 * progress, finish and failure to the optional UpgradeCallback, mostly on the main thread.
 * initHttp separately sets up HttpManage.
 */
package upgrade

import android.content.Intent
import android.os.Build
import androidx.core.content.FileProvider
import api.ApiService
import app.model.ContextHolder
import app.model.FailHandlingViewModel
import okhttp3.Interceptor as HttpInterceptor
import com.cj.common.http.callback.RCDownLoadListener
import com.cj.common.http.service.HttpManage
import com.cj.common.log.CJLog
import com.cj.common.tools.FileUtils
import com.xk.doutuan.base.DCBaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import upgrade.callback.UpgradeCallback
import java.io.File

class AppUpgrader(private val context: DCBaseActivity<*>) {
     /**
      * Performs the download, and its myOnFail also serves as the download's error handler.
      */
     val downloader=  FailHandlingViewModel();

    companion object {
        fun initHttp(upgrader: AppUpgrader) {
            val interceptors = ArrayList<HttpInterceptor>();
            val proxyInterceptors = ArrayList<HttpInterceptor>();
            val url = "https://wwww.baidu.com\"";
            HttpManage.init(url, interceptors, proxyInterceptors);
        }
    }


    fun downloadApk(data: ContextHolder, callback: UpgradeCallback?) {
        // Read later in onFinish to look up the installed version code.
        data.context = context;
        // Saves to temp.apk in the external cache dir, or an empty path if that dir is null;
        // data.name must be non-null when the request runs, or !! throws.
        downloader.downLoadFile(
                path = context.applicationContext?.externalCacheDir?.absolutePath ?: "",
                name = "temp.apk",
                request = {
                    HttpManage.createDownLoadService(ApiService::class.java).postData(data.name!!);
                },
                error = downloader.myOnFail,

                listener = object : RCDownLoadListener {
                    // Starting at zero means the first progress event always passes the one-second
                    // check.
                    private var lastProgressTime = 0L

                    override fun onProgress(progress: Int) {
                        CJLog.e("onProgress:" + progress);
                        // Unlike onProgressChanged, this fires on every update, on the listener's
                        // own thread.
                        callback?.onDownloading();
                        val currentTime = System.currentTimeMillis();

                        // 距上次通知超过1秒或下载完成时才回调进度
                        if (currentTime - lastProgressTime > 1000 || progress == 100) {
                            lastProgressTime = currentTime;
                            GlobalScope.launch(Dispatchers.Main) {
                                callback?.onProgressChanged(progress);
                            }
                        }
                    }

                    override fun onFinish(path: String) {
                        // Posted to the main thread, so the synchronous onFail below may run
                        // before onFinish.
                        GlobalScope.launch(Dispatchers.Main) { callback?.onFinish() };
                        if (path.isNullOrEmpty()) {
                            callback?.onFail();
                            // Throwing ends onFinish here, so no install is attempted.
                            throw Exception("文件不存在");
                        }
                        // Stays 0 when data.context or its package info is missing.
                        var versionCode: Long = 0
                        data.context?.let { context ->
                            // 读取当前已安装的版本号
                            val packageInfo = context.applicationContext?.packageManager?.getPackageInfo(context.packageName, 0)
                            versionCode = (if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                                packageInfo?.versionCode?.toLong()
                            } else {
                                packageInfo?.longVersionCode
                            }) ?: 0L
                        }
                        // Installs only when the installed version code does not exceed timestamp:
                        // installed 12 with timestamp 15 installs, while installed 20 does nothing
                        // and sends no callback.
                        if (versionCode <= data.timestamp) {
                            if (FileUtils.isExsit(path) == true) {
                                val apkFile = File(path)
                                if (apkFile.exists()) {
                                    // 跳转到新版本安装页面
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    // Uses the constructor's activity, not data.context; the
                                    // authority must match a FileProvider declared for the app, or
                                    // getUriForFile throws.
                                    val apkUri = FileProvider.getUriForFile(
                                            context, context.packageName.toString() + ".upgrade.fileprovider", apkFile)
                                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
                                    // setFlags replaces all flags, so it must come before the
                                    // permission grants are added.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                                    context.startActivity(intent)
                                }
                            } else {
                                callback?.onFail();
                                throw Exception("文件不存在");
                            }
                        }
                    }

                    override fun onFail(message: String) {
                        GlobalScope.launch(Dispatchers.Main) { callback?.onFail() };
                    }

                    override fun onStart() {
                        GlobalScope.launch(Dispatchers.Main) { callback?.onStart() };
                    }
                }
        )
    }
}
