/*
 * Chrome client for SystemWebViewActivity. It shows non-empty page titles in the title view and
 * opens a system picker for web file inputs. The callback is stored on the activity, which
 * receives the result under activity.requestCode and must pass it through filePathCallback.
 */
package app.web

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import binding.ActivityWebViewBinding
import com.cj.common.log.CJLog
import com.xk.doutuan.web.SystemWebViewActivity

class SystemWebChromeClient(val activity: SystemWebViewActivity) :WebChromeClient(){
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        //直接获得webview标题
        if (!title.isNullOrEmpty()) {
            (activity.binding as ActivityWebViewBinding).tvTitle.text = title
        }
        CJLog.dt("网页标题:","title:"+(title ?: ""))
    }
    /*
    * 文件选择      网页
    * */
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        CJLog.i("webview 文件选择2：$webView,$filePathCallback,$fileChooserParams")
        // Stored before launching so the result can be delivered to the page later.
        activity.filePathCallback = filePathCallback

       val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(intent, activity.requestCode)
        // Returning true takes ownership of the callback; it must be invoked once, even with null,
        // or later file inputs stay blocked.
        return true
    }
}
