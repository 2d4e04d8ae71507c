/*
 * Splash screen that first fetches a remote list of base URLs. On success it saves them to MMKV,
 * reinitialises HttpManage with the saved base URL and a fixed interceptor chain, then moves on.
 * On failure it moves on without touching the HTTP setup. Moving on means showing AgreementDialog
 * while the terms flag is set, and otherwise opening HomeActivity after a one-second delay.
 */
package com.xk.doutuan.main

import android.content.Intent
import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.Interceptor

import app.goods.detail.ActivityIdObserver
import app.login.AgreementDialog
import app.main.common.BaseUrlFetchCoroutine
import app.main.common.CommonViewModel
import app.main.common.SplashAgreementHandler
import app.main.common.UrlViewModel
import app.net.interceptor.DecryptInterceptor
import app.net.interceptor.HeaderInterceptor
import app.net.interceptor.JsonBodyInterceptor
import app.net.interceptor.SignInterceptor
import binding.SplashBinding

import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.http.service.HttpManage
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.home.HomeActivity

class SplashActivity : DCBaseActivity<ViewBinding>() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    val mainViewModel = lazy {
        obtainViewModel(CommonViewModel::class.java)
    }


    private val versionViewModel by lazy {
        obtainViewModel(UrlViewModel::class.java)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        versionViewModel.apiRequestAll(
            onError = {
                checkAgreementAndProceed(this)
            },
            apiBlock = BaseUrlFetchCoroutine(
                versionViewModel,
                "https://cdn.example/domain/prod.json"
            )
        ).observe(this, ActivityIdObserver(8) {
            (it as UrlInfo?)?.let {
                // Saved before HttpManage.init, which reads base_url back, with a default for when
                // nothing is stored.
                MMkvUtil.put("base_url", it.android)
                MMkvUtil.put("h5_url", it.h5)
                // Passed to HttpManage in this order: JSON body, header, sign, decrypt.
                val list = ArrayList<Interceptor>()
                list.apply {
                    add(JsonBodyInterceptor())
                    add(HeaderInterceptor())
                    add(SignInterceptor())
                    add(DecryptInterceptor())
                }
                HttpManage.init(
                    MMkvUtil.get("base_url", "https://app.example:6118/") as String,
                    list, ArrayList()
                )
                HttpManage.updateRetrofit()
                checkAgreementAndProceed(this)
            }

        })

    }

    override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558473, null, false)
            ?: throw NullPointerException("rootView")
        return SplashBinding.bind(view)
    }

    override fun isNotCircleSource(): Boolean {
        return false
    }

    override fun getThemeResId(): Int {
        return 2131099965
    }


    /**
     * 跳转到首页
     */
    fun jumpToMain() {
        // Runs in lifecycleScope, so the one-second wait is cancelled if the splash is destroyed
        // first; finish removes the splash from the back stack, so back does not return here.
        lifecycleScope.launch {
            delay(1000)
            startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
            finish() // 结束 SplashActivity
        }
    }

    fun checkAgreementAndProceed(splashActivity: SplashActivity) {

        try {
            // Defaults to true, so a first launch with nothing stored shows the agreement;
            // SplashAgreementHandler receives the dialog's answer.
            val first = MMkvUtil.get("NOT_AGREED_TERMS",true) as Boolean
            if (first) {
                AgreementDialog.show(splashActivity, handler = SplashAgreementHandler(splashActivity))
            } else {
                splashActivity.jumpToMain()
            }
        } catch (e: Exception) {
            // Any failure above, such as a stored value that is not a Boolean, skips the agreement
            // and goes straight on.
            splashActivity.jumpToMain()
        }
    }
}
