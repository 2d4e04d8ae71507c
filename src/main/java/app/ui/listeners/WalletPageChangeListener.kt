package app.ui.listeners

class WalletPageChangeListener(private val activity: com.xk.doutuan.mine.withdrawal.act.WalletActivity) : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Keeps the tab bar on the page the user swiped to.
        activity.currentTabIndex = position
        activity.binding.tabLayout.select(activity.currentTabIndex)
    }
}
