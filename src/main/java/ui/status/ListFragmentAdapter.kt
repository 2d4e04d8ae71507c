package ui.status

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Subclasses supply only the item layout; the second BaseQuickAdapter argument is always null.
 */
abstract class ListFragmentAdapter<T, VH : BaseViewHolder>(layoutResId: Int) : BaseQuickAdapter<T, VH>(layoutResId, null)
