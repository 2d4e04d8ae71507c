/*
 * Hosts a WebView page whose address comes from the launching intent, with JavaScript enabled and
 * SystemWebViewClient and SystemWebChromeClient attached. initViews seeds signState from the
 * stored user and reads the "is_school" and "url" extras. When the flag is set, it marks the
 * window secure before loading the page and requesting common config. Back presses go through
 * goBackOrFinish, which closes the screen on a list of URL fragments or when the flag is set, and
 * otherwise steps back through WebView history. onActivityResult completes a pending file-chooser
 * callback, and onResume loads the school URL once the stored user becomes signed.
 */
package com.xk.doutuan.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.main.common.CommonViewModel
import app.web.SystemWebChromeClient
import app.web.SystemWebViewClient
import binding.ActivityWebViewBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.open.aweme.R
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.log.CJLog
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.login.model.UserInfo
import dialog.prompt.BackClickListener
import utils.CollectionUtils

/**
 * 行为经处理的web页
 */
@Route(path="/app/system/normalWeb")
class SystemWebViewActivity : DCBaseActivity<ActivityWebViewBinding>(){


    /**
     * Public so that code outside this class can store a pending file-chooser callback.
     * onActivityResult answers it with either the picked Uri or an empty array.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null;
    private var url: String? = null
    companion object{
        const val  NONE=0
    }

    /**
     * Starts as the stored user's isSign in initViews. onResume sets it to 1 after loading the
     * school URL, so that load is not repeated on later resumes.
     */
    private var signState=0


    /**
     * Only results that come back with this code reach filePathCallback in onActivityResult.
     */
    val requestCode = 1

    /**
     * Lazy, so the view model is obtained on first use, which is the fetchCommonConfig call in
     * initViews.
     */
    val authService by lazy {
        obtainViewModel(
            CommonViewModel::class.java
        )
    }

    /**
     * Nullable, so every check compares with == true, and a null value acts as false.
     */
    var isSchool:Boolean? =false

    override fun initViews(savedInstanceState: Bundle?) {
        binding.webView.settings.javaScriptEnabled = true
        // Any exception during setup is logged at the catch below. The close button is still
        // hidden and the back button still wired afterwards.
        try {
            var user:UserInfo?=null
            // A decoding failure is printed and swallowed, leaving user null.
            try {
                user = MMkvUtil.decodeParcelable("user", UserInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // When nothing is stored or decoding failed, a default UserInfo supplies the isSign
            // used as the starting signState.
            val userInfo: UserInfo = user ?: UserInfo()
            signState=userInfo.isSign

            isSchool= intent.getBooleanExtra("is_school",false)
            url = intent.getStringExtra("url")
            intent.getStringExtra("auth_js")



            // FLAG_SECURE keeps the window's content out of screenshots and off non-secure
            // displays.
            if(isSchool==true){
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }

            // Both clients are attached before loadUrl, so they see the first navigation.
            binding.webView.setWebViewClient(SystemWebViewClient(this))
            binding.webView.setWebChromeClient(SystemWebChromeClient(this))

            CJLog.i("网页链接：" + url)
            // When there is no "url" extra, nothing is loaded.
            url?.let { binding.webView.loadUrl(it) }

            authService.fetchCommonConfig();

        } catch (e: Exception) {
            CJLog.d(e)
        }
        binding.tvClosePage.visibility = View.GONE



        binding.ivBack.setOnClickListener(BackClickListener(2, this))
    }


    /**
     * Inflates the layout by its numeric resource ID without a parent and checks each required
     * child in a fixed order. It returns the binding only when all five views are found. missingId
     * always holds the ID currently being checked, so the exception names the first view that is
     * absent.
     */
    override fun getViewBinding(): ActivityWebViewBinding {
        val view = layoutInflater.inflate(2131558474, null, false)
        var missingId = 2131362302
        val backButton = ViewBindings.findChildViewById<ImageView>(view, 2131362302)
        if (backButton != null) {
            missingId = 2131362781
            if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131362781) != null) {
                missingId = 2131363237
                val closeButton = ViewBindings.findChildViewById<TextView>(view, 2131363237)
                if (closeButton != null) {
                    missingId = R.id.tv_title
                    val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                    if (titleView != null) {
                        missingId = 2131363402
                        val webView = ViewBindings.findChildViewById<WebView>(view, 2131363402)
                        if (webView != null) {
                            return ActivityWebViewBinding.bind(view)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * If the current URL contains any listed fragment, or isSchool is true, the screen finishes
     * without touching history. For example, a URL containing "/paySuccess" closes the page even
     * when canGoBack is true. A null URL makes every contains check null, which is not true, so
     * control falls through to the history check.
     */
    fun goBackOrFinish() {
        if (binding.webView.url?.contains("/paySuccess") == true ||
            binding.webView.url?.contains("open.douyin.com") == true ||
            binding.webView.url?.contains("authRedirect") == true ||
            binding.webView.url?.contains("staticAuth") == true ||
            binding.webView.url?.contains("mclient.alipay.com") == true||
            isSchool==true
        ) {
            finish()
            return
        }
        if (binding.webView.canGoBack()) binding.webView.goBack()
        else finish()
    }


    /**
     * RESULT_OK with a data Uri sends a one-element array. RESULT_OK without data, or
     * RESULT_CANCELED, sends an empty array. Any other result code leaves the callback unanswered.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    if (data?.data != null) {
                        filePathCallback?.onReceiveValue(arrayOf(data.data!!))
                    } else {
                        filePathCallback?.onReceiveValue(arrayOf())
                    }
                }
                Activity.RESULT_CANCELED -> filePathCallback?.onReceiveValue(arrayOf())
                else -> {}
            }
        }
    }

    /**
     * The back key is intercepted only while the WebView has history. Even then, goBackOrFinish
     * may finish the screen for a matching URL. Without history, the key goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            goBackOrFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onResume() {
        super.onResume()
        // Runs only for the school flag while not yet signed. It re-reads the stored user on each
        // resume until isSign is 1, then loads CollectionUtils.getSchoolUrl() once.
        if(isSchool==true&&signState==0){

            var user:UserInfo?=null
            try {
                user = MMkvUtil.decodeParcelable("user", UserInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val userInfo: UserInfo = user ?: UserInfo()
            if(userInfo.isSign==1){
                binding.webView.loadUrl(CollectionUtils.getSchoolUrl())
                signState=1
            }

        }
    }


}
