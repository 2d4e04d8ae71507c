/*
 * Handles URL loading for SystemWebViewActivity. Links with the alipays scheme open an installed
 * handler app and close the page, or show a toast if no such app exists. The tfs.alipayobjects.com
 * link opens the system browser, and everything else loads in place. After every finished page,
 * the activity's authService loads sign tips.
 */
package app.web

import android.graphics.Bitmap
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cj.common.log.CJLog
import com.cj.common.tools.AppPhoneMgr
import com.xk.doutuan.web.SystemWebViewActivity
import utils.ViewUtils

class SystemWebViewClient(val activity: SystemWebViewActivity) :WebViewClient(){
    override fun shouldOverrideUrlLoading(view: WebView?, p1: String): Boolean {
        //匹配支付宝链接
        if (p1.startsWith("alipays://platformapi")){
            // The probe URI only tests whether any installed app resolves the scheme; the original
            // p1 is what actually gets launched.
            val intent =  Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"))
            if (intent.resolveActivity(activity.applicationContext.packageManager) == null) {

                ViewUtils.showToast("请先安装支付宝")

                return  true
            }
            activity.startActivity( Intent(Intent.ACTION_VIEW, Uri.parse(p1)))
            // The page closes once the external app is started.
            activity.finish()
        }else if (p1.startsWith("http://tfs.alipayobjects.com")){  /*下载支付宝*/
            AppPhoneMgr.toSystemBrowser(activity,"https://d.alipay.com")  //进入支付宝官网
        }else{
            if (view != null) {
                view.loadUrl(p1)
            }
        }
        // True in all branches, so every navigation is decided here and plain links reload through
        // view.loadUrl only when view is non-null.
        return  true
    }
    override fun onPageFinished(view: WebView?, p1: String?) {
        CJLog.dt("加载链接:","Finished:"+(p1 ?: ""))
        super.onPageFinished(view, p1)
        // Called for each completed page, so sign tips reload on every navigation.
        activity.authService.loadSignTips()
    }
    override fun onPageStarted(view: WebView?, p1: String?, p2: Bitmap?) {
        super.onPageStarted(view, p1, p2)
    }


}
