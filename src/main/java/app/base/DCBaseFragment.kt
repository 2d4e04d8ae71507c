/*
 * Base fragment that passes auth failures to the hosting DCBaseActivity's onErrorRetry and makes
 * onViewCreated final so subclasses cannot override it. On resume, and when the fragment is
 * unhidden, it launches a coroutine in lifecycleScope. That coroutine waits 50 ms and then reads
 * isVisible on the main dispatcher.
 */
package app.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.xk.doutuan.base.DCBaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.status.BaseStatusFragment

abstract class DCBaseFragment<VB : ViewBinding> : BaseStatusFragment<VB>() {
    /**
     * When the host activity is not a DCBaseActivity, the safe cast gives null and nothing
     * happens.
     */
    final override fun onAuthFailed() {
        (requireActivity() as? DCBaseActivity<*>)?.onErrorRetry()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only a change to shown starts the delayed check; hiding the fragment does nothing beyond
        // the super call.
        if (!hidden) {
            try {
                lifecycleScope.launch {
                    delay(50)
                    withContext(Dispatchers.Main) {
                        if (isVisible) {
                        }
                    }
                }
            } catch (e: Exception) {
                // 忽略启动协程时的异常
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            lifecycleScope.launch {
                delay(50)
                withContext(Dispatchers.Main) {
                    if (isVisible) {
                    }
                }
            }
        } catch (e: Exception) {
            // 忽略启动协程时的异常
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
