/*
 * Hosts the user's own page as a single bottom tab backed by MineFragment, and offers an
 * app-update dialog that downloads a new APK. initViews builds the tab info, feeds the same list
 * to the bottom layout and the fragment tab view, and selects the tab at the view's current
 * position. It also subscribes to the "to_use_integral" event for the activity's lifecycle.
 * showUpdateDialog keeps the dialog in a field that DownloadListener reads to reset the button and
 * show progress while the download runs.
 */
package com.xk.doutuan.mine

import android.os.Bundle
import app.dialog.UpdateDialog
import app.home2.MineFragment
import app.home2.MineTabSelectListener
import app.model.ContextHolder
import app.ui.transaction.ActionObserver
import binding.MineBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.view.cjtab.bottom.JTabBottomInfo
import com.cj.common.view.cjtab.bottom.JTabBottomLayout
import com.cj.common.view.cjtab.tabview.JFragmentTabView
import com.cj.common.view.cjtab.tabview.JTabViewAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import upgrade.callback.UpgradeCallback
import upgrade.AppUpgrader
import utils.ViewUtils as AppUtils

@Route(path = "/app/mine")
class MineActivity: DCBaseActivity<MineBinding>() {

    /**
     * Shared with DownloadListener; replaced each time showUpdateDialog runs, so callbacks update
     * only the most recent dialog.
     */
    private var updateDialog:UpdateDialog? = null
    /**
     * Holds exactly one tab, so any tab position other than 0 would be out of range.
     */
    private val tabInfos = ArrayList<JTabBottomInfo<Int>>()
    /**
     * Bundle key under which onSaveInstanceState stores the current tab position.
     */
    private val currentKeyName = "current_key"

    override fun initViews(savedInstanceState: Bundle?) {
        val hometabBottomInfo = JTabBottomInfo(
            "我的",
            R.color.color_blue,
            R.color.color_999,
            JTabBottomInfo.TabType.RESOURCEID,
            R.drawable.tab_mine_select,
            R.drawable.tab_mine_unselect,
            false
        )
        hometabBottomInfo.setFragment(MineFragment::class.java)
        tabInfos.add(hometabBottomInfo)
        // The bottom layout and the adapter below must receive the same list, because the default
        // selection is looked up from it by the tab view's index.
        binding.bottomLayout.inflateInfo(tabInfos)
        // Height 0 hides the bottom bar, leaving only its 1-pixel "#ECECEC" line style.
        binding.bottomLayout.tabBottomHeight = 0f
        binding.bottomLayout.setBottomLineStyle(1f,"#ECECEC")
        binding.bottomLayout.addTabSelectedChangeListener(MineTabSelectListener(this))
        val viewAdapter = JTabViewAdapter(tabInfos, supportFragmentManager)
        binding.tabView.setMAdapter(viewAdapter)
        // With one tab, currentPosition must be 0 here or the list lookup throws.
        binding.bottomLayout.defaultSelected(tabInfos[binding.tabView.currentPosition])

        // Observing with this activity as owner ties the subscription to its lifecycle.
        LiveEventBus
            .get<Any?>("to_use_integral")
            .observe(this, ActionObserver(2,this))
    }

    override fun getViewBinding(): MineBinding {
        val view = layoutInflater.inflate(R.layout.mine, null, false)
        // The layout's root must itself be a JTabBottomLayout, or this cast throws.
        val bottomLayout = view as JTabBottomLayout
        // Only checks that the tab view exists, throwing with its resource name if not.
        val tabView = AppUtils.findChildViewById(R.id.tab_view, view) as JFragmentTabView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tab_view))
        return MineBinding.bind(view)
    }

    override fun getThemeResId(): Int {
        return R.color.white
    }

    fun showUpdateDialog(url:String,mustUpgrade:Boolean,content:String,timestamp:Long){
        updateDialog = UpdateDialog(this)
        // The dialog is shown before content and listener are set, so the buttons stay inert until
        // these lines run.
        updateDialog!!.show()
        updateDialog?.setContent(content,mustUpgrade)
        updateDialog?.listener = object : UpdateDialog.UpdateListener{
            override fun onConfirm() {
                // The download URL travels as name, together with the caller's timestamp.
                val actModel = ContextHolder().apply {
                    name = url
                    this.timestamp = timestamp
                }
                AppUpgrader(this@MineActivity).apply {
                    // initHttp is called on the upgrader before downloadApk, which then reports
                    // through DownloadListener.
                    AppUpgrader.initHttp(this)
                    downloadApk(actModel, DownloadListener(this@MineActivity))
                }
            }

            override fun cancel() {
            }
        }
    }


    /**
     * Keeps a reference to the activity to reach its current updateDialog; each call is null-safe.
     */
    class DownloadListener(private val activity: MineActivity): UpgradeCallback {

        override fun onStart() {
            AppUtils.showToast("正在更新,请稍后...")
        }

        override fun onDownloading() {
            activity.updateDialog?.resetUpdateButton()
        }

        override fun onFinish() {
            activity.updateDialog?.resetUpdateButton()
        }

        override fun onProgressChanged(currentBytes: Int) {
            // Passes the byte count reported by the upgrader straight to the dialog.
            activity.updateDialog?.showProgress(currentBytes)
        }

        override fun onFail() {
        }

    }

    override fun isNotCircleSource(): Boolean {
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the tab view's position so it can be stored across recreation under
        // currentKeyName.
        outState.putInt(currentKeyName,binding.tabView.currentPosition)
    }

    companion object{
        const val DEFAULT_POSITION = 0
    }

}
