package app.ui.appbar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.base.DCBaseFragment
import binding.CircleDetailBinding
import com.cj.common.extention.dp
import com.cj.common.view.cjtab.top.JTabTopInfo

/** MainActivity's hot-push tab: the hot list and today's hot list (PushFragment type 0 and 1) under a collapsing bar. */
class CircleDetailFragment : DCBaseFragment<CircleDetailBinding>() {
    /** Whether each page last left the app bar fully expanded; restored when its page is selected. */
    @JvmField var firstPageAtTop = true
    @JvmField var otherPageAtTop = true
    /** How far the app bar is collapsed, 0 to 1. */
    @JvmField var scrollRatio = 0f

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        CircleDetailBinding.inflate(inflater, container, false)

    override fun initViews(savedInstanceState: Bundle?) {
        val binding = binding ?: return
        val tabs = listOf("爆款榜", "今日爆款").map { JTabTopInfo(it, "#666666", "#D87A10", 13f, 14f, true, 0.dp) }
        val pages = tabs.indices.map { type -> PushFragment().apply { arguments = Bundle().apply { putInt("type", type) } } }
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int): Fragment = pages[position]
        }
        binding.viewPager.registerOnPageChangeCallback(PageChangeListener(this))
        binding.appBarLayout.addOnOffsetChangedListener(AppBarOffsetListener(0, this))
        binding.tabLayout.inflateInfo(tabs)
        binding.tabLayout.defaultSelected(tabs[0])
        binding.tabLayout.addTabSelectedChangeListener(TabSelectedListener(this))
    }

    companion object {
        const val INITIAL = 0
    }
}
