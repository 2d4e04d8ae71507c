package com.xk.doutuan.base

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBinding
import app.login2.ClearTokenOnError
import app.login2.LoginViewModel
import app.login2.SetTokenOnSuccess
import com.alibaba.android.arouter.launcher.ARouter
import com.cj.common.dataLocal.MMkvUtil
import com.drareto.commonbusiness.base.BaseActivity
import com.xk.doutuan.R
import ui.status.StatusViewModel

/** App screens' base: status-bar colour and text from the hooks below, then initViews, initData. */
abstract class DCBaseActivity<VB : ViewBinding> : BaseActivity<VB>() {

    /** Colour resource of the status bar (android-all shows ContextThemeWrapper's hidden one). */
    override fun getThemeResId(): Int = R.color.white

    open fun statusBarColor(): Int = getThemeResId()

    open fun isNotCircleSource(): Boolean = true

    open fun isNotDramaHandle(): Boolean = true

    /** Dark status-bar text, except on the drama editor. */
    open fun useDarkStatusBarText(): Boolean = isNotDramaHandle()

    open fun isLightStatusBar(): Boolean = useDarkStatusBarText()

    open fun initData(savedInstanceState: Bundle?) {}

    open fun back() = finish()

    fun <T : StatusViewModel> getViewModel(viewModelClass: Class<T>): T = obtainViewModel(viewModelClass)

    fun toLogin() {
        ARouter.getInstance().build("/app/login").navigation(this)
    }

    /** The loading indicator the status codes show and hide. */
    val loadingDialog get() = dialogLazy.value

    /** Logs in; on success keeps token and user id and opens Home as the only screen. */
    fun login(phone: String, pwd: String) {
        val vm = getViewModel(LoginViewModel::class.java)
        vm.apiRequest({ vm.api.login(phone, pwd) }, { info ->
            SetTokenOnSuccess(vm)(info!!)
            MMkvUtil.put("token", info.token)
            MMkvUtil.put("user_id", info.userId)
            startActivity(Intent().setClassName(this, "com.xk.doutuan.home.HomeActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }, ClearTokenOnError(vm))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before the content so the screen's own bar setup in initViews wins.
        window.statusBarColor = ContextCompat.getColor(this, statusBarColor())
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLightStatusBar()
        super.onCreate(savedInstanceState)
        initData(savedInstanceState)
    }
}
