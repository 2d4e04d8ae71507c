package ui.status

import adapter.AdapterBase
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Subclasses supply only the item layout; the second AdapterBase argument is always null.
 */
abstract class ListFragmentAdapter<T, VH : BaseViewHolder>(layoutResId: Int) : AdapterBase<T, VH>(layoutResId, null)
