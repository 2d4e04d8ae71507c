/*
 * Base fragment that connects a status view model to the UI. createViewModel gets a
 * fragment-scoped StatusViewModel and observes its statusLiveData. It turns each posted code into
 * showing or hiding the host activity's loading dialog, switching the MultipleStatusView to error
 * or empty, or calling onAuthFailed. onViewCreated finds the status view before handing control to
 * subclasses through initViews, so initViews sees statusView already set.
 */
package ui.status

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.drareto.commonbusiness.R
import com.drareto.commonbusiness.base.BaseActivity
import com.drareto.commonbusiness.widget.MultipleStatusView
import com.cj.common.root.RootBaseFragment

abstract class BaseStatusFragment<VB : ViewBinding> : RootBaseFragment<VB>() {

    /**
     * view继承多状态
     */
    var statusView: MultipleStatusView? = null

    fun <T : StatusViewModel> createViewModel(c: Class<T>): T {
        val vm = ViewModelProvider(this).get(c)
        vm.statusLiveData.observe(this) {
            // A null state makes ?.code null, so no branch runs.
            when (it?.code) {
                1 -> {
                    // Loading codes 1 and 2 are ignored when the host is not a BaseActivity.
                    if (requireActivity() is BaseActivity<*>) {
                        val loadingDialog = (requireActivity() as BaseActivity<*>).dialogLazy.value
                        loadingDialog.show()
                    }
                }
                2 -> {
                    if (requireActivity() is BaseActivity<*>) {
                        val loadingDialog = (requireActivity() as BaseActivity<*>).dialogLazy.value
                        loadingDialog.dismiss()
                    }
                }
                7 -> {
                    statusView?.showError()
                }
                8 -> {
                    statusView?.showEmpty()
                }
                // Both auth codes go to onAuthFailed, which does nothing unless a subclass
                // overrides it.
                40102 -> {
                    onAuthFailed()
                }
                40101 -> {
                    onAuthFailed()
                }
                40105 -> {
                    javaClass
                }
                40106, 40107 -> {
                    javaClass
                }
            }
        }
        return vm
    }

    open fun onAuthFailed() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The lookup happens before initViews; statusView stays null if the layout lacks this id,
        // and the ?. calls above then skip the error and empty views.
        statusView = view.findViewById(R.id.multiple_status_view)
        super.onViewCreated(view, savedInstanceState)
        initViews(savedInstanceState)
    }

    abstract fun initViews(savedInstanceState: Bundle?)

    companion object {
        const val DEFAULT_STATUS = 0
    }
}
