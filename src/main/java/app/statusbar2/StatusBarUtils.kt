/*
 * Reads status and navigation bar heights from the framework's dimension resources, and applies a
 * fragment's immersive bar settings on entry and exit. Both bar functions run the caller's block
 * first, prepare window and fragment, update bar flags from old and new checked values, apply a
 * config, record state in the object from CollectionUtils.getViewModel, and notify last.
 */
package app.statusbar2

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment

import app.statusbar.FragmentBarTags

import coroutines.ByteFormatter

import order.state.OrderFilterState

import util.CollectionUtils

import immersion.ImmersionHelper

// 获取导航栏高度
fun getNavigationBarHeight(): Int = with(StatusBarManager.Holder.INSTANCE) {
    // The shared singleton's detector is chosen once; without a navigation bar the height is
    // simply 0.
    val detector = romProbe.value

    CollectionUtils.getAppContext().let { context ->
        if (detector.hasNavigationBar(context)) {
            // getIdentifier returns 0 when the named resource is missing, and
            // getDimensionPixelSize then throws Resources.NotFoundException.
            context.resources.getDimensionPixelSize(
                context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            )
        } else {
            0
        }
    }
}

fun getStatusBarHeight(): Int = CollectionUtils.getAppContext().let { context ->
    context.resources.getDimensionPixelSize(
        context.resources.getIdentifier("status_bar_height", "dimen", "android")
    )
}

@SuppressLint("NewApi")
fun Fragment.enterImmersive(config: OrderFilterState, block: ((OrderFilterState) -> Unit)?) {
    // Runs before anything reads config, so the block may change it.
    block?.invoke(config)
    // 准备窗口
    ImmersionHelper.prepareWindow(requireActivity())
    ImmersionHelper.prepareFragment(this)

    val oldConfig = requireActivity().let { CollectionUtils.getViewModel(this).fragmentConfig }

    requireActivity().let {
        ByteFormatter.updateBarFlags(
            it,
            oldConfig.checked,
            config.checked
        )
    }

    // A freshly reset state whose only copied field is checked, so applyImmersiveConfig sees
    // config's checked flag and none of its colors or expanded value.
    val c = OrderFilterState().apply {
        this.first.reset()
        this.second.reset()
        checked = false
        expanded = false
        first.color = 0
        first.colorRes = -1
        first.drawableRes = -1
    }
    c.checked = config.checked
    // 应用配置
    ImmersionHelper.applyImmersiveConfig(requireActivity(), c)

    val detector = StatusBarManager.Holder.INSTANCE.romProbe.value
    if (detector.hasNavigationBar(requireActivity())) {
        val root = ImmersionHelper.getContentRoot(this)
        val barList = CollectionUtils.isLandscape(CollectionUtils.getAppContext())
        ImmersionHelper.applyLayout(root, barList, config.expanded)

        val barView2 = ImmersionHelper.findBarFactory(
            root,
            FragmentBarTags.FragmentInstanceHolder.instance,
            barList
        )?.createNavigationBarView(requireContext(), config.expanded)

        // Adjusts only when a factory was found and it returned a view.
        barView2?.let { barView1 ->
            ImmersionHelper.adjustBarView(barView1, config, 0x1A)
        }
    }

    // 更新状态
    requireActivity().let {
        // The activityConfig stored here is what exitImmersive later reads for its old checked
        // value and may reapply.
        CollectionUtils.getViewModel(it).attached = true
        CollectionUtils.getViewModel(it).activityConfig = config
        if (!CollectionUtils.getViewModel(it).navigationImmersed) {
            ImmersionHelper.applyStatusBarState(
                it,
                CollectionUtils.getViewModel(it).fragmentConfig
            )
        }
    }

    ImmersionHelper.notifyChanged(this, false)
}

// 退出沉浸函数
@SuppressLint("NewApi")
fun Fragment.exitImmersive(config: OrderFilterState, block: ((OrderFilterState) -> Unit)?) {
    block?.invoke(config)
    // 准备窗口
    ImmersionHelper.prepareWindow(requireActivity())
    ImmersionHelper.prepareFragment(this)


    val oldConfig = requireActivity().let {
        CollectionUtils.getViewModel(it).activityConfig.checked
    }

    // Here the incoming checked value goes first and the stored one second, the reverse of
    // enterImmersive.
    ByteFormatter.updateBarFlags(
        requireActivity(),
        config.checked,
        oldConfig
    )

    ImmersionHelper.applyConfig(this, config)

    requireActivity().let {
        // Reapplies the stored activityConfig only while attached is false; enterImmersive sets it
        // true and neither function here sets it back.
        if (!CollectionUtils.getViewModel(it).attached) {
            ImmersionHelper.applyImmersiveConfig(
                it,
                CollectionUtils.getViewModel(it).activityConfig
            )
        }
    }

    ImmersionHelper.notifyChanged(this, false)
}
