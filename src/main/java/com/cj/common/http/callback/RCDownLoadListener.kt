/*
 * Callbacks for a download's start, progress, finish with a path, or failure with a message.
 */
package com.cj.common.http.callback

import android.content.pm.PackageManager

interface RCDownLoadListener {
    open fun onStart()
    open fun onProgress(useTime: Int)
    @Throws(PackageManager.NameNotFoundException::class)
    open fun onFinish(path: String)
    open fun onFail(failMessage: String)
}
