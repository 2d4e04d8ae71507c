/*
 * Completes a cache clear on screen: hides clearingView, rewrites MineFragment's cache-size row
 * when it exists and shows a toast. It touches views, so it must run on the main thread.
 */
package app.home2

import android.view.View
import utils.ViewUtils

class ClearCacheDoneAction(
    private val clearingView: View,
    private val fragment: MineFragment,
) : Function0<Unit> {
    override fun invoke() {
        clearingView.setVisibility(View.GONE)
        val cacheTextView = fragment.cacheSizeView
        if (cacheTextView != null) {
            cacheTextView.setText(fragment.getCacheSizeText())
        }
        ViewUtils.showToast("缓存清理完成")
    }
}
