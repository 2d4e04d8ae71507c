/*
 * Reloads the material list by calling loadList each time it is invoked.
 */
package app.ui.callback

import com.xk.doutuan.source.activity.SourceListActivity

/**
 * 素材列表页 — 加载列表
 */
class SourceListRefreshAction(private val activity: SourceListActivity) : () -> Unit {

    override fun invoke() {
        activity.loadList()
    }
}
