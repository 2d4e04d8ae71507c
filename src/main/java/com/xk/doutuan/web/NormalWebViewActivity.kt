/*
 * Shows a web page in a WebView, reached through the "/app/normalWeb" route that Launcher builds
 * with a url and an is_school flag. initViews reads the stored user record and the intent extras,
 * sets the user agent, the hqBridge script interface, the secure-window flag and the title bar,
 * then loads the url. Two event bus channels drive authorization updates; on success the original
 * url is reloaded and a custom toast is shown. Back presses go through goBackOrFinish, and
 * onResume switches school pages to the school URL once the stored user reads as signed.
 */
package com.xk.doutuan.web

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.auth.viewmodel.AuthViewModel
import binding.ActivityNormalWebBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.log.CJLog
import com.cj.common.tools.CJToast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.login.model.UserInfo
import app.main.common.CommonViewModel
import app.dialog.SignTipsDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import utils.CollectionUtils
import app.web.JsBridge
import app.web.NormalWebChromeClient
import app.web.NormalWebViewClient
import androidx.lifecycle.Observer
import authpage.AuthObserver

@Route(path = "/app/normalWeb")
class NormalWebViewActivity : DCBaseActivity<ActivityNormalWebBinding>() {
    /**
     * Set in initViews when the url contains "fullscreen=true"; getThemeResId and showStatusBar
     * see true only after that has run.
     */
    private var fullscreen = false
    var url: String? = null
    private var userAgent: String? = null
    /**
     * Stays 0 unless the stored user says otherwise; onResume checks it against 1 to detect
     * signing that happened while the page was open.
     */
    var isSign: Int = 0
    private var isSchool: Boolean? = false
    val loader by lazy { obtainViewModel(CommonViewModel::class.java) }
    val viewModel: AuthViewModel by viewModels()
    val signTipsDialog by lazy {
        SignTipsDialog(this)
    }

    /**
     * Neither method puts a userAgent extra, so a custom agent only applies when another caller
     * builds the route itself.
     */
    object Launcher {
        fun open(url: String?) {
            ARouter.getInstance().build("/app/normalWeb")
                .withString("url", url)
                .withBoolean("is_school", false)
                .navigation()
        }

        fun openWithSchoolFlag(url: String?, isSchool: Boolean) {
            ARouter.getInstance().build("/app/normalWeb")
                .withString("url", url)
                .withBoolean("is_school", isSchool)
                .navigation()
        }
    }
    
    override fun initViews(savedInstanceState: Bundle?) {
        CJLog.i("当前useragent:" + binding.webView.settings.userAgentString)

        // If any setup step throws, including url!! on a missing url extra, the exception is
        // logged and the remaining steps are skipped, but the back button and event observers
        // below still register.
        try {
            // A decode failure yields null, and the default UserInfo then supplies isSign.
            val userInfo = try {
                MMkvUtil.decodeParcelable("user", UserInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            isSign = (userInfo ?: UserInfo()).isSign
            isSchool = intent.getBooleanExtra("is_school", false)
            url = intent.getStringExtra("url")
            
            // 从 Intent 获取User-Agent
            userAgent = intent.getStringExtra("userAgent")
            // 如果有传入特定的userAgent设置进去
            if (!userAgent.isNullOrEmpty()) {
                binding.webView.settings.userAgentString = userAgent
            }
            // Runs after the custom agent, so a "pcPage=true" url replaces any passed userAgent
            // with the desktop string.
            if ((url ?: "").contains("pcPage=true")) {
                binding.webView.settings.userAgentString =
                    "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36"
            }
            
            binding.webView.settings.javaScriptEnabled = true
            // The bridge is added before loadUrl so the first page load can already reach it as
            // hqBridge.
            binding.webView.addJavascriptInterface(
                JsBridge(
                    this,
                    binding.webView
                ), "hqBridge"
            )
            fullscreen = (url ?: "").contains("fullscreen=true")
            intent.getStringExtra("auth_js")
            // FLAG_SECURE keeps school pages out of screenshots and non-secure displays.
            if (isSchool == true) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }
            if (fullscreen) {
                binding.titleBar.visibility = View.GONE
            }
            binding.webView.webViewClient = NormalWebViewClient(this)
            binding.webView.webChromeClient = NormalWebChromeClient(this)
            CJLog.i("网页链接：" + url)
            binding.webView.loadUrl(url!!)
            loader.fetchCommonConfig()
        } catch (e: Exception) {
            CJLog.d(e)
        }
        // The close text is always hidden, and the back icon uses the same rules as the hardware
        // back key.
        binding.tvClose.visibility = View.GONE
        binding.ivBack.setOnClickListener {
            this.goBackOrFinish()
        }
        // Each event's payload, as a string, goes to updateAuth together with the stored user_id
        // and 1; the returned LiveData is observed so success runs AuthSuccessHandler, while
        // failures reach AuthFailureHandler.
        LiveEventBus.get<Any?>("dy_auth_activity")
            .observe(this) {
                viewModel.updateAuth(it.toString(), MMkvUtil.get("user_id", "") as String, 1, AuthFailureHandler(this))
                    .observe(this, Observer(AuthSuccessHandler(this)))
            }
            
        LiveEventBus.get<Any?>("dy_update_auth_activity")
            .observe(this, AuthObserver(1, this))
    }

    /**
     * Reloads the url from the intent, not the current page, after authorization succeeds.
     */
    private class AuthSuccessHandler(private val activity: NormalWebViewActivity) : (String) -> Unit {
        override fun invoke(value: String) {
            activity.binding.webView.loadUrl(activity.url!!)
            activity.viewModel.hideLoading()
            activity.showToast("授权成功", true)
        }
    }

    private class AuthFailureHandler(private val activity: NormalWebViewActivity) : (Throwable) -> Unit {
        override fun invoke(value: Throwable) {
            activity.viewModel.hideLoading()
            activity.showToast("授权失败", false)
        }
    }

    /**
     * Implements both Observer and the function type so the same object can go to LiveData.observe
     * directly or be called as a lambda; onChanged just forwards to invoke.
     */
    class UpdateAuthSuccessHandler(private val activity: NormalWebViewActivity) : (String) -> Unit, Observer<String> {
        override fun onChanged(value: String) = invoke(value)

        override fun invoke(value: String) {
            activity.binding.webView.loadUrl(activity.url!!)
            activity.viewModel.hideLoading()
            activity.showToast("授权更新成功", true)
        }
    }

    class UpdateAuthFailureHandler(private val activity: NormalWebViewActivity) : (Throwable) -> Unit {
        override fun invoke(value: Throwable) {
            activity.viewModel.hideLoading()
            activity.showToast("授权更新失败", false)
        }
    }

    override fun getThemeResId(): Int {
        return if (fullscreen) R.style.NoTitleFullScreenTheme else R.style.NoTitleTheme
    }

    // getThemeResId above names a theme, not a colour
    override fun statusBarColor(): Int = R.color.white

    fun showStatusBar(): Boolean {
        return !fullscreen
    }

    /**
     * Finishes when there is no page, or when the page is a payment, authorization, sign-up or
     * publishing page, or in school mode, instead of walking back through history. For example,
     * ".../paySuccess?id=1" finishes even if canGoBack is true; any other page goes back if it has
     * history, and otherwise finishes.
     */
    fun goBackOrFinish() {
        if (binding.webView.url == null) {
            finish()
            return
        }
        if (binding.webView.url!!.contains("/paySuccess")
            || binding.webView.url!!.contains(
                "open.douyin.com"
            )
            || binding.webView.url!!.contains(
                "authRedirect"
            )
            || binding.webView.url!!.contains(
                "staticAuth"
            )
            || binding.webView.url!!.contains(
                "mclient.alipay.com"
            )
            || binding.webView.url!!.contains(
                "signUp"
            )
            || binding.webView.url!!.contains("publishMaterial")
            || isSchool == true
        )
            finish()
        else if (binding.webView.canGoBack())
            binding.webView.goBack()
        else
            finish()
    }

    override fun getViewBinding() = ActivityNormalWebBinding.inflate(layoutInflater)

    /**
     * The file chooser has to be started with this code, or onActivityResult ignores its result.
     */
    val FILE_CHOOSER_REQUEST_CODE = 1

    /**
     * Gets one Uri, or an empty array on cancel or missing data. Other result codes leave it
     * uncalled, and it is not cleared after use.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            when (resultCode) {
                RESULT_OK -> {
                    // 文件选择成功，获取文件的Uri
                    val fileUri = data?.data
                    if (fileUri != null) {
                        filePathCallback?.onReceiveValue(arrayOf(fileUri))
                    } else {
                        filePathCallback?.onReceiveValue(arrayOf())
                    }
                }

                RESULT_CANCELED -> {
                    // 用户取消了文件选择
                    filePathCallback?.onReceiveValue(arrayOf())
                }
            }
        }
    }

    /**
     * Intercepts back only when the WebView has history; otherwise the default handling runs. With
     * history, goBackOrFinish may still finish on a matching url.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            goBackOrFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Inflates the toast layout, hides its share text and picks the success or error icon. While
     * the toast shows, the window is dimmed to alpha 0.7, then reset to 1 after 2000 ms.
     */
    fun showToast(message: String, success: Boolean) {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.app_toast_share_image, null)
        val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvShare = view.findViewById<TextView>(R.id.tv_share)
        tvShare.visibility = View.GONE
        if (success) ivIcon.setImageResource(R.drawable.app_icon_share_toast_success) else ivIcon.setImageResource(
            R.drawable.app_icon_share_toast_error
        )
        tvTitle.text = message
        val params =
            window.attributes
        params.alpha = 0.7f
        window.attributes = params
        CJToast.toastCustomView(this, view)
        // Tied to lifecycleScope, so if the activity is destroyed within the 2000 ms the alpha
        // reset is cancelled with it.
        lifecycleScope.launch {
            delay(2000)
            val params2 =
                window.attributes
            params2.alpha = 1f
            window.attributes = params2
        }
    }

    override fun onResume() {
        super.onResume()
        // Only school pages that were unsigned reread the stored user. Once it reads 1, the school
        // URL is loaded and isSign becomes 1, so later resumes skip the check. For example, a user
        // opens the page with isSign 0, signs elsewhere and comes back, and the page reloads once.
        if (isSchool == true && isSign == 0) {
            val userInfo = try {
                MMkvUtil.decodeParcelable(
                    "user",
                    UserInfo::class.java
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            val isSign2 = (userInfo ?: UserInfo()).isSign
            if (isSign2 == 1) {
                binding.webView.loadUrl(CollectionUtils.getSchoolUrl())
                isSign = 1
            }
        }
    }

    companion object {
        const val REQUEST_CODE_DEFAULT = 0
    }
}
