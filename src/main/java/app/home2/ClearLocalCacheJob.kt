/*
 * Wipes the app's local caches: Glide's disk cache, the internal cache directory, the app-specific
 * external files directory and, below API 29, a fixed folder under the shared external storage
 * root. It then switches to the Main dispatcher of scope and clears Glide's memory cache through
 * ClearGlideJob, which calls onFinished last, so onFinished runs on the main thread.
 */
package app.home2

import android.content.Context
import android.os.Build
import android.os.Environment
import com.bumptech.glide.Glide
import com.cj.common.lifecycle.CommonApplication
import com.cj.common.tools.FileUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClearLocalCacheJob(
    private val scope: CoroutineScope,
    private val context: Context,
    private val onFinished: () -> Unit,
) {
    fun run() {
        // Glide only allows clearing the disk cache off the main thread
        Glide.get(context).clearDiskCache()
        var externalDir: File?
        val cacheDir = context.getCacheDir()
        FileUtils.delFile(cacheDir, false)
        externalDir =
            File("" + CommonApplication.getContext().getExternalFilesDir(null))
        FileUtils.delFile(externalDir, false)
        if (Build.VERSION.SDK_INT < 29) {
            externalDir =
                File(Environment.getExternalStorageDirectory().toString() + "/doutuan/")
            FileUtils.delFile(externalDir, false)
        }
        // getExternalFilesDir returns null when external storage is unavailable, and this pass is
        // then skipped.
        externalDir = context.getExternalFilesDir(null)
        externalDir?.also {
            FileUtils.delFile(it, false)
        }
        scope.launch(Dispatchers.Main) {
            ClearGlideJob(context = context,
                onFinished = onFinished).run()
        }
    }
}
