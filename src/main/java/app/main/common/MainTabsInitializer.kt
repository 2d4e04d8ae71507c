/*
 * Builds the main screen's bottom tabs once the common config arrives. It caches a non-null config
 * locally and assembles the tab list. It then wires that list to both the bottom bar and the
 * fragment pager, restores the saved tab and finally calls checkTiktokAuth on the activity. Which
 * optional tabs appear depends on ConfigHelper.commonConfig, not on the config passed in.
 */
package app.main.common

import android.os.Bundle
import app.home.helper.CodeListFragment
import app.home2.MineFragment
import app.ui.appbar.CircleDetailFragment
import binding.MainActivityBinding
import com.cj.common.dataLocal.MMkvUtil
import com.cj.common.view.cjtab.bottom.JTabBottomInfo
import com.cj.common.view.cjtab.tabview.JTabViewAdapter
import com.xk.doutuan.R
import com.xk.doutuan.main.CommonConfig
import com.xk.doutuan.main.MainActivity
import config.ConfigHelper

/**
 * Implements (CommonConfig?) -> Unit, the shape of a request success callback. savedState is the
 * activity's restored Bundle, or null on a fresh start.
 */
class MainTabsInitializer(
    private val activity: MainActivity,
    private val savedState: Bundle?
) : (CommonConfig?) -> Unit {
    override fun invoke(p1: CommonConfig?) {
        /*
         * 保存配置数据到本地存储
         * @param p1 通用配置数据
         */
        if (p1 != null) {
            // Only a non-null config is stored under "common_config", so a null result never
            // overwrites an earlier cached value.
            MMkvUtil.encodeParcelable("common_config", p1)
        }

        /*
         * 初始化标签栏列表并配置所有Tab项
         */
        val tabList = activity.tabInfoList

        // 首页Tab配置
        val homeTab = JTabBottomInfo(
            "首页",
            2131099940,
            2131099956,
            JTabBottomInfo.TabType.RESOURCEID,
            R.drawable.home_normal,
            R.drawable.home_select,
            false
        ).apply { setFragment(CodeListFragment::class.java) }

        // 热推Tab配置
        val hotTab = JTabBottomInfo(
            "热推",
            2131099940,
            2131099956,
            JTabBottomInfo.TabType.RESOURCEID,
            R.drawable.icon_hot_normal,
            R.drawable.icon_hot_select,
            false
        ).apply { setFragment(CircleDetailFragment::class.java) }

        // 素材管理Tab配置
        val materialTab = JTabBottomInfo(
            "素材",
            2131099940,
            2131099956,
            JTabBottomInfo.TabType.RESOURCEID,
            R.drawable.icon_material_normal,
            R.drawable.icon_material_select,
            false
        )

        // 我的Tab配置
        val mineTab = JTabBottomInfo(
            "我的",
            2131099940,
            2131099956,
            JTabBottomInfo.TabType.RESOURCEID,
            R.drawable.mine_normal,
            R.drawable.mine_select,
            false
        ).apply { setFragment(MineFragment::class.java) }

        // 根据配置动态添加Tab项
        tabList.add(homeTab)
        // Home and Mine are always added, and the optional tabs sit between them in the order
        // Home, Hot, Material, Mine. The Hot tab shows whenever hotPushMenuShow contains the
        // character 1 anywhere. For example, "1" and "10" both match, and a null value counts as
        // empty.
        if (ConfigHelper.commonConfig.hotPushMenuShow.orEmpty().contains("1")) {
            tabList.add(hotTab)
        }
        // The material tab appears only when materialManageMenuShow is exactly 1.
        if (ConfigHelper.commonConfig.materialManageMenuShow == 1) {
            tabList.add(materialTab)
        }
        tabList.add(mineTab)

        /*
         * 配置底部导航栏
         */
        val binding = activity.binding as MainActivityBinding
        // The binding's root view is used as the bottom tab bar itself.
        val tabBottom = binding.root

        // 初始化标签页
        tabBottom.inflateInfo(tabList)

        // 设置底部导航栏样式
        tabBottom.tabBottomHeight = 60f
        tabBottom.setBottomLineStyle(1f, "#ECECEC")

        // 添加标签选择监听器
        tabBottom.addTabSelectedChangeListener(TabSelectListener(activity))

        /*
         * 配置VP适配器
         */
        val viewPager = binding.fragmentTabView
        // The adapter gets the same tabList as the bar, so a tab's index in the bar equals its
        // page index. TabSelectListener depends on this when it moves the pager to the selected
        // tab's index.
        val adapter = JTabViewAdapter(
            tabList,
            activity.getSupportFragmentManager()
        )
        viewPager.setMAdapter(adapter)

        /*
         * 恢复之前选中的页面
         */
        if (savedState != null) {
            // Bundle.getInt returns 0 when currentTabKey is absent, which falls back to the first
            // tab. The default-selected tab is then looked up from the pager's position, so the
            // bar and the pager start on the same tab.
            val position = savedState.getInt(activity.currentTabKey)
            viewPager.setCurrentPosition(position)
        }

        // 设置默认选中的标签
        tabBottom.defaultSelected(tabList.get(viewPager.getCurrentPosition()))

        // 检查Tiktok授权状态
        activity.checkTiktokAuth()
    }
}
