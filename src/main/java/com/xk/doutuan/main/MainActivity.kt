/*
 * Main screen: on start it checks the app version, and only inside that result's observer requests
 * the common config, builds the bottom tabs when the config arrives, and decides whether to show
 * the update dialog. It also listens on the event bus for auth-code success and error events from
 * startup. checkTiktokAuth asks for the account's auth status and opens the sign-tips or overdue
 * dialog, depending on the returned popup flags and the config's force setting. The dialogs and
 * userViewModel are public so the listener and callback classes in this package can reach them.
 */
package com.xk.doutuan.main

import android.os.Bundle
import android.view.View

import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import app.auth.viewmodel.AuthViewModel
import app.circle.source.NavigationObserver
import app.dialog.AuthResultDialog
import app.dialog.OverdueDialog
import app.dialog.SignTipsDialog
import app.dialog.UpdateDialog
import app.goods.detail.SourceIdObserver
import app.home.CheckAppVersionCoroutine
import app.home.UpdateAppViewModel
import app.main.common.ButtonClickListener
import app.main.common.CommonConfigCoroutine
import app.main.common.CommonConfigErrorHandler
import app.main.common.CommonConfigSetter
import app.main.common.CommonViewModel
import app.main.common.HomeAuthInfoCoroutine
import app.main.common.MainTabsInitializer
import app.ui.network.ScreenChangeObserver
import app.ui.network.ViewUpdateObserver
import binding.MainActivityBinding
import binding.SignTipsBinding
import config.ConfigHelper
import ui.status.LiveDataObserverC
import utils.ViewUtils

import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.view.cjtab.bottom.JTabBottomInfo
import com.cj.common.view.cjtab.bottom.JTabBottomLayout
import com.cj.common.view.cjtab.tabview.JFragmentTabView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mmkv.MMKV
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.home.entity.CheckVersion
import com.xk.doutuan.main.auth.model.AuthStatusInfo

import kotlin.system.exitProcess

class MainActivity : DCBaseActivity<ViewBinding>() {
    private var updateDialog:UpdateDialog ? = null

    // 添加一个变量来记录上次按下返回键的时间
    private var lastBackPressTime: Long = 0

    // 定义一个常量来表示两次按下返回键之间的超时时间（单位：毫秒）
    private val TIMEOUT_MS: Long = 2000

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Public for AuthDialogListener; obtained lazily on first access.
     */
    val userViewModel by lazy {
        obtainViewModel(AuthViewModel::class.java)
    }

    private val mainViewModel by lazy {
        obtainViewModel(CommonViewModel::class.java)
    }

    val tabInfoList = ArrayList<JTabBottomInfo<Int>>()
    val currentTabKey = "current_key"

    /**
     * Public, like overdueDialog and errorDialog, so the listener and callback classes here can
     * close or fill them; each is built once, on first use.
     */
    val authDialog by lazy {
        SignTipsDialog(this) }

    val overdueDialog by lazy {
        OverdueDialog(this) }
    private val versionViewModel by lazy {
        obtainViewModel(UpdateAppViewModel::class.java)
    }

    val errorDialog by lazy {
        AuthResultDialog(this)
    }

    override fun initViews(savedInstanceState: Bundle?) {

        // The config request and tab setup sit inside this observer, so tabs appear only after the
        // version check delivers a result.
        versionViewModel.apiRequest(CheckAppVersionCoroutine(versionViewModel, null)).observe(this,
            LiveDataObserverC(11) {
                val checkVersion: CheckVersion? = it
                /**
                 * 获取公共配置、初始化tab、检查更新
                 */
                mainViewModel.apiRequest(CommonConfigCoroutine(mainViewModel, null), CommonConfigSetter(mainViewModel), CommonConfigErrorHandler(mainViewModel))

                // savedInstanceState is handed over, so the position saved under currentTabKey
                // reaches the tab setup.
                val navigation = MainTabsInitializer(this@MainActivity,savedInstanceState)
                mainViewModel.commonConfigData.observe(this, NavigationObserver(19,navigation ))
                //检查更新

                if (checkVersion != null && checkVersion.publishStatus == 0) {

                }else{
                    // Reached when the result is null or publishStatus is not 0. Example:
                    // publishStatus 1 with updateFlag 2 calls showUpdateDialog with isFlag true; a
                    // null result falls to else.
                    when (checkVersion?.updateFlag) {
                        1 -> showUpdateDialog(checkVersion.downloadUrl!!,false,checkVersion.updateDesc ,checkVersion.appVerCode)
                        2 -> showUpdateDialog(checkVersion.downloadUrl!!,true,checkVersion.updateDesc ,checkVersion.appVerCode)
                        else -> {

                        }
                    }
                }


            })
        LiveEventBus.get<Any?>("dy_auth_code").observe(this, ScreenChangeObserver(5,this))
        LiveEventBus.get<Any?>("dy_auth_code_error").observe(this, ViewUpdateObserver(3,this))


    }

    fun checkTiktokAuth(){
        mainViewModel.apiRequest(HomeAuthInfoCoroutine(mainViewModel)).observe(this, SourceIdObserver(12) 
                { authStatusInfo: AuthStatusInfo? ->
                    if (authStatusInfo != null) {
                        // Example: popupAuth 1 with tiktokAuthForce 1 opens the dialog with no
                        // cancel and no close button, 0 opens it closable, and -1 opens nothing.
                        if (authStatusInfo.popupAuth == 1 && ConfigHelper.commonConfig.tiktokAuthForce >= 0) {
                            if (!authDialog.isShowing) {
                                authDialog.show()
                            }
                            // 强制认证时不可取消，并隐藏关闭入口
                            val isForce = ConfigHelper.commonConfig.tiktokAuthForce == 1
                            authDialog.setCancelable(!isForce)
                            (authDialog.binding as SignTipsBinding).closeButton.visibility = if (isForce) View.GONE else View.VISIBLE
                            authDialog.listener = AuthDialogListener(this)
                        }
                        // Checked independently of popupAuth, so one result can open both dialogs.
                        if (authStatusInfo.popupAuthOverdue == 1) {
                            // Uses the CommonConfig saved in MMKV rather than ConfigHelper; with
                            // none saved, the default tiktokAuthForce of -1 keeps the overdue
                            // dialog closed.
                            val common:CommonConfig = if (MMKV.defaultMMKV()?.containsKey("common_config") ?: false) {
                                MMkvUtil.decodeParcelable("common_config",
                                    CommonConfig::class.java)!!
                            } else {
                                CommonConfig()
                            }
                            if (common.tiktokAuthForce >= 0)  {
                                overdueDialog.show()
                                overdueDialog.setListener(AuthManagerNavigator(this))
                            }
                        }
                    }
                })
    }


    override fun getViewBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558451, null, false)
        val layout = view as JTabBottomLayout
        val tabView = ViewBindings.findChildViewById<JFragmentTabView>(view, 2131362936)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362936))
        return MainActivityBinding.bind(view)
    }

    override fun isNotCircleSource(): Boolean {
        return false
    }

    override fun getThemeResId(): Int {
        return 2131099963
    }

    fun showUpdateDialog(downLoading: String, isFlag: Boolean,content:String ,appVerCode:Long ) {
        if(updateDialog == null){
            updateDialog = UpdateDialog(this)
        }
        // Set on every call, so it carries the latest link and version code; content and flag are
        // applied only when the dialog was not already open.
        updateDialog?.listener = (ButtonClickListener(this,downLoading,appVerCode))
        if (!updateDialog!!.isShowing){
            updateDialog?.show()
            updateDialog?.setContent(content ,isFlag)
        }
    }



    /**
     * lastBackPressTime starts at 0, so the first press only warns. Example: a press at 10000 ms
     * warns; another at 11500 ms is within 2000 ms and ends the process, while one at 12500 ms
     * warns again.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime <= TIMEOUT_MS) {
            // 在超时时间内再次按下返回键，退出应用程序
            exitProcess(0)
        } else {
            // 第一次按下返回键，显示提示信息
            ViewUtils.showToast("再按一次退出程序")
            lastBackPressTime = currentTime
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so a recreated activity can reopen the same tab.
        val currentPosition = (binding as MainActivityBinding).fragmentTabView.currentPosition
        outState.putInt(currentTabKey,currentPosition)
    }
}
