/*
 * Exposes methods that pages in a DCWebView call from JavaScript. Some return fixed or stored
 * values such as app id, version, OS, token and user id. Others start activities, route through
 * ARouter, close the host page or start an authorization flow. Every call relies on context, and
 * many cast it to Activity or DCBaseActivity, so the bridge needs such a host. The nested function
 * classes each hold the bridge and use its context to get an AuthViewModel, send an authorization
 * request for a scope, or toast an error.
 */
package app.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import app.auth.viewmodel.AuthViewModel
import app.room.UpdateAuthTask
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.log.CJLog
import com.cj.common.tools.AppPhoneMgr
import com.cj.common.tools.CJToast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.base.DCWebView
import com.xk.doutuan.login.model.UserInfo
import com.xk.doutuan.source.activity.MediaActivity
import com.xk.doutuan.source.model.UrlInfo
import com.xk.doutuan.web.NormalWebViewActivity
import config.ConfigHelper
import utils.ViewUtils

/*
* h5页面交互类
* */
class JsBridge(val context: Context, view: DCWebView) {

    /**
     * JavascriptInterface methods run on the WebView's bridge thread, not the UI thread, which is
     * why the methods below that touch dialogs or the activity switch over with runOnUiThread.
     */
    @JavascriptInterface
    fun getAppId(): String {
        val appId: String = "tq"
        CJLog.d("getAppId:$appId")
        return appId
    }

    @JavascriptInterface
    fun getAppVersionCode(): String {
        val versionCode = "1.2.26"
        CJLog.d("getAppVersionCode:$versionCode")
        return versionCode
    }

    @JavascriptInterface
    fun getOsType(): String {
        val osType = "android"
        CJLog.d("getOsType:$osType")
        return osType
    }

    @JavascriptInterface
    fun getOsVersion(): String {
        val osVersion = AppPhoneMgr.getSDKVersionName()
        CJLog.d("getOsVersion:$osVersion")
        // Falls back to an empty string when the SDK version name is null, so JavaScript always
        // receives a string.
        return AppPhoneMgr.getSDKVersionName() ?: ""
    }

    @JavascriptInterface
    fun getAppToken(): String {
        CJLog.d("getAppToken")
        // Reads the stored token with an empty default; the cast requires the stored value to be a
        // String.
        return MMkvUtil.get("token", "") as String
    }

    @JavascriptInterface
    fun getUserId(): String {
        val userId: String = MMkvUtil.get("user_id", "") as String
        CJLog.d("userId:$userId")
        return MMkvUtil.get("user_id", "") as String
    }

    @JavascriptInterface
    fun playVideo(url: String) {
        CJLog.e("url-----:$url")
        // Wraps the URL as a single UrlInfo of type 2 and opens MediaActivity at index 0 of that
        // one-item list, with the example flag set.
        val info = UrlInfo()
        info.type = 2
        info.fileAddress = url
        val intent = Intent(context, MediaActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("media", arrayListOf(info))
        bundle.putInt("index", 0)
        bundle.putBoolean("example", true)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    @JavascriptInterface
    fun videoPayResult(status: Int) {
        // Hands the status back as RESULT_OK with a status extra to the activity that started this
        // page, then closes it; context must be an Activity.
        val intent = Intent()
        intent.putExtra("status", status)
        (context as Activity).setResult(Activity.RESULT_OK, intent)
        (context as Activity).finish()
    }

    @JavascriptInterface
    fun closePage() {
        (context as Activity).finish()
    }

    @JavascriptInterface
    fun login() {}
    /*
    *退出登录
    * */
    @JavascriptInterface
    fun logout() {
        // The toast always says the account was logged in elsewhere. The session is cleared by
        // storing an empty UserInfo and a blank token, then /app/login opens in a fresh task whose
        // flags clear the back stack, and the current page finishes.
        CJToast.toastShortCenter(context, "您的账号在其他地方登录")
        val emptyUser = UserInfo()
        MMkvUtil.encodeParcelable("user", emptyUser)
        MMkvUtil.put("token", "")
        ARouter.getInstance()
        ARouter.getInstance().build("/app/login")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
        (context as Activity).finish()
    }

    /*
    * 内置浏览器
    * */
    @JavascriptInterface
    fun openPCPage(url:String,userAgent:String?){
        // Opens NormalWebViewActivity for the URL; a null or empty userAgent is replaced by a
        // fixed mobile browser user-agent string.
        val intent=Intent(context,NormalWebViewActivity::class.java)
        intent.putExtra("url",url)

        if (!userAgent.isNullOrEmpty()) {
            intent.putExtra("userAgent",userAgent)
        }else{
            intent.putExtra("userAgent","Mozilla/5.0 (Linux; Android 10; SM-G981B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.162 Mobile Safari/537.36")
        }
        context.startActivity(intent)
    }

    /*
    * ----------------页面交互事件
    * webview路由跳转
    *
    * */
    @JavascriptInterface
    fun routerJumper(type:String,target:String,data:String){
      // Only type "3" has an action, opening target in NormalWebViewActivity; any other type does
      // nothing.
      when(type){
          "3"->{                                              /*开启webview*/
              val intent=Intent(context,NormalWebViewActivity::class.java)
              intent.putExtra("url",target)
              context.startActivity(intent)
              CJLog.d("routerJumper:$target")
          }
      }
    }

    /*
    * 跳转签约管理页
    * */
    @JavascriptInterface
    fun toSign(){
        ARouter.getInstance().build("/app/SigningManageList").navigation()
    }



    /*
    * 跳转详情页
    * */

    @JavascriptInterface
    fun openGoodsDetail(goodsId: String){
        // VIP users go straight to the goods detail route with the id. Others get the sign tips
        // dialog only when the host is NormalWebViewActivity; any other host gets no response.
        if (ConfigHelper.isVip){
            ARouter.getInstance()
            ARouter.getInstance().build("/app/goods_detail").withString("id", goodsId).navigation()
        }else{
            val context=this.context
            if (context is NormalWebViewActivity){
                context.apply {
                    // The dialog is shown on the UI thread because this method runs on the bridge
                    // thread; SignCallback routes to the signing page when the user confirms.
                    runOnUiThread {
                        signTipsDialog.show()  //打开提示弹窗
                        signTipsDialog.listener=SignCallback(this)
                    }
                }
            }
        }

    }

    /*
    * 跳转我的钱包
    * */
    @JavascriptInterface
    fun openMyWallet(){
        ARouter.getInstance().build("/app/wallet/list").navigation()
    }
    /*
    *抖音授权功能接口
    * */
    class ActivityModelGetterCopy(private val bridge: JsBridge) : () -> AuthViewModel {
        /**
         * Needs context to be a DCBaseActivity; the view model comes from its obtainViewModel.
         */
        override fun invoke(): AuthViewModel = (bridge.context as DCBaseActivity<*>).obtainViewModel(AuthViewModel::class.java)
    }
    class AuthorizeUpdate(private val bridge: JsBridge) : (String?) -> Unit {
        override fun invoke(scope: String?) {
            // A null scope sends nothing. Otherwise a share client built from the host Activity
            // sends an authorization request for that scope with state "update", naming
            // DouYinEntryActivity as the local entry.
            scope?.also {
                val newShareClient = (ViewUtils.getShareClient(bridge.context as Activity))
                newShareClient.authorize(Authorization.Request().apply {
                    this.scope = it
                    this.state = "update"
                    this.callerLocalEntry = "com.xk.doutuan.douyinapi.DouYinEntryActivity"
                })
            }
        }
    }
    class ShowErrorToastCopy(private val bridge: JsBridge) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            // Shows the throwable's message as a short centered toast.
            CJToast.toastShortCenter(bridge.context, it.message)
        }
    }
    /**
     * Posts an UpdateAuthTask built with 7 and this bridge to the UI thread; douyinAuth below does
     * the same with 13.
     */
    @JavascriptInterface
    fun updateAuth() {
        (context as DCBaseActivity<*>).runOnUiThread(UpdateAuthTask(7, this))
    }


    class ActivityModelGetter(private val bridge: JsBridge) : () -> AuthViewModel {
        override fun invoke(): AuthViewModel = (bridge.context as DCBaseActivity<*>).obtainViewModel(AuthViewModel::class.java)
    }
    class AuthorizeLogin(private val bridge: JsBridge) : (String?) -> Unit {
        /**
         * Same as AuthorizeUpdate except that the request state is "activity".
         */
        override fun invoke(scope: String?) {
            scope?.also {
                val newShareClient = (ViewUtils.getShareClient(bridge.context as Activity))
                newShareClient.authorize(Authorization.Request().apply {
                    this.scope = it
                    this.state = "activity"
                    this.callerLocalEntry = "com.xk.doutuan.douyinapi.DouYinEntryActivity"
                })
            }
        }
    }
    class ShowErrorToast(private val bridge: JsBridge) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            CJToast.toastShortCenter(bridge.context, it.message)
        }
    }
    @JavascriptInterface
    fun douyinAuth() {
        (context as DCBaseActivity<*>).runOnUiThread(UpdateAuthTask(13, this))
    }
    /*加载当前页面*/
    @JavascriptInterface
    fun refreshPage(){
        // Posts true on the "refresh" LiveEventBus channel; the reload itself happens in whatever
        // observes that channel.
        LiveEventBus.get<Boolean>(  "refresh" ).post(true)
    }
}
