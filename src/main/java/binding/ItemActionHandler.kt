package binding

import android.view.LayoutInflater
import android.view.ViewGroup
import com.xk.doutuan.R
import com.zhpan.bannerview.BaseBannerAdapter

/** A banner's page adapter: each page is layoutId inflated and bound by convert. */
abstract class ItemActionHandler<T>(private val layoutId: Int = R.layout.item_goods_banner) : BaseBannerAdapter<T, ItemHolder>() {
    /** Releases what the pages hold when the banner goes away. */
    abstract fun recycle()

    abstract fun convert(holder: ItemHolder, item: T?)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) = convert(holder, data.getOrNull(position))
}
