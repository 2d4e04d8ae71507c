package com.xk.doutuan.base

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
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

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before the content so the screen's own bar setup in initViews wins.
        window.statusBarColor = ContextCompat.getColor(this, statusBarColor())
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLightStatusBar()
        super.onCreate(savedInstanceState)
        initData(savedInstanceState)
    }
}
