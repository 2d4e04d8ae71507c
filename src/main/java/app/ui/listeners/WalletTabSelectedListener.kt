package app.ui.listeners

class WalletTabSelectedListener(private val activity: com.xk.doutuan.mine.withdrawal.act.WalletActivity) : com.cj.common.view.cjtab.common.IJTabLayout.OnTabSelectedListener<com.cj.common.view.cjtab.top.JTabTopInfo<*>> {
    override fun onTabSelectedChange(index: Int, prevInfo: com.cj.common.view.cjtab.top.JTabTopInfo<*>?, nextInfo: com.cj.common.view.cjtab.top.JTabTopInfo<*>) {
        // A tab selection moves the pager. WalletPageChangeListener handles the reverse direction.
        activity.binding.viewPager.setCurrentItem(index)
    }
}
