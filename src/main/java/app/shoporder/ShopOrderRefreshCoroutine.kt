/*
 * Copies the contact-visibility flag from the toggle icon's tag into the order adapter of each
 * fragment in the view pager and redraws it. The 200 ms delay between fragments means it must run
 * inside a coroutine.
 */
package app.shoporder

import app.base.FragmentListAdapter
import binding.ShopOrderActivityBinding
import binding.ShopOrderListFragmentBinding
import com.xk.doutuan.shopOrder.ShopOrderActivity
import kotlinx.coroutines.delay
import app.shoporder2.OrderItemAdapter

/**
 * 遍历所有 Fragment，传递contact隐藏状态到adapter，刷新数据
 */
suspend fun ShopOrderActivity.refreshShopOrderFragments(binding: ShopOrderActivityBinding) {
    val adapter = this.binding.viewPager.adapter as FragmentListAdapter
    for (fragment in adapter.fragments) {
        // This cast throws if any page is not a ShopOrderListFragment.
        fragment as ShopOrderListFragment
        val isContactVisible = binding.toggleIcon.tag == "true"
        val orderAdapter = fragment.binding?.recyclerView?.adapter as? OrderItemAdapter
        orderAdapter?.showContact = isContactVisible
        orderAdapter?.notifyDataSetChanged()
        delay(200)
    }
}
