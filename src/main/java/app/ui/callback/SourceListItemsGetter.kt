/*
 * Reports whether the material list has another page by reading hasNextPage at each call.
 */
package app.ui.callback

import com.xk.doutuan.source.activity.SourceListActivity

/**
 * 素材列表页 — 返回 hasNextPage
 */
class SourceListItemsGetter(private val activity: SourceListActivity) : () -> Boolean {

    override fun invoke(): Boolean {
        return activity.hasNextPage
    }
}
