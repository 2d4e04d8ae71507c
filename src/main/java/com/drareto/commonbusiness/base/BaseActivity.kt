/*
 * Base class for view-binding activities. After the root onCreate, it looks up a
 * MultipleStatusView by id and then hands control to the subclass's initViews. Each ViewModel
 * obtained through obtainViewModel has its status LiveData observed here, and the status code
 * drives the lazily created loading dialog, the status view or the onErrorRetry hook.
 */
package com.drareto.commonbusiness.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.drareto.commonbusiness.R
import com.drareto.commonbusiness.widget.MultipleStatusView
import com.cj.common.root.RootBaseActivity
import com.cj.common.tools.CJToast
import dialog.LoadingDialog
import ui.status.StatusViewModel

abstract class BaseActivity<VB : ViewBinding> : RootBaseActivity<VB>() {

    /**
     * Null when the layout has no view with id multiple_status_view; all uses go through safe
     * calls, so codes 7 and 8 then do nothing.
     */
    var statusView: MultipleStatusView? = null

    companion object {
        const val INITIAL_STATE = 0
    }

    val dialogLazy: Lazy<LoadingDialog> = lazy { LoadingDialog(this) }

    fun <T : StatusViewModel> obtainViewModel(viewModelClass: Class<T>): T {
        // The provider is scoped to this activity, so repeated calls with the same class return
        // the same model.
        val model = ViewModelProvider(this).get(viewModelClass)
        model.statusLiveData.observe(this) {
            // 根据状态码切换加载框、状态视图或错误回调
            when (it?.code) {
                1 -> dialogLazy.value.show()
                2 -> dialogLazy.value.dismiss()
                7 -> statusView?.showEmpty()
                8 -> statusView?.showContent()
                40102 -> onErrorRetry()
                40101 -> onErrorRetry()
            }
        }
        return model
    }

    fun showToast(message: String) = CJToast.toast(message)

    /**
     * Called for status codes 40101 and 40102; empty by default, so subclasses override it to
     * react.
     */
    open fun onErrorRetry() {

    }

    abstract fun initViews(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Looked up before initViews so subclasses can rely on statusView being set.
        statusView = findViewById(R.id.multiple_status_view)
        initViews(savedInstanceState)
    }

}
