package app.ui.callback

import com.xk.doutuan.source.activity.SourceListActivity

/**
 * 素材列表页 — 返回 hasNextPage
 */
class SourceListItemsGetter(private val activity: SourceListActivity) : () -> Any? {

    /**
     * Returns only the activity's hasNextPage flag, widened to Any?, not any list items.
     */
    override fun invoke(): Any? {
        return activity.hasNextPage
    }
}
