/*
 * Builds a bottom tab bar over this layout's first child. inflateInfo creates a background view, a
 * thin line and a container with one JTabBottom per info, all pinned to the bottom and found again
 * later by tag, so each call replaces them. Each JTabBottom is registered as a selection listener,
 * and onSelect, reached through defaultSelected or onTabClick, tells the tabs and any external
 * listeners the position, the previous info and the new info. inflateInfo must run before findTab
 * or any selection, and it clears the listener list, so external listeners are added after it.
 * fixContentView then pads the content so that the bar does not hide it.
 */
package com.cj.common.view.cjtab.bottom

import utils.ViewUtils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ScrollView

import androidx.recyclerview.widget.RecyclerView

import com.cj.common.R
import com.cj.common.view.cjtab.common.IJTabLayout
import com.cj.common.view.cjtab.tabview.JFragmentTabView

/**
 * 底部tab
 */
class JTabBottomLayout : FrameLayout, IJTabLayout<JTabBottom, JTabBottomInfo<*>> {

    /**
     * Holds the JTabBottom views first, in tab order, and then any external listeners; emptied on
     * every inflateInfo.
     */
    var tabSelectedChangeListeners = ArrayList<IJTabLayout.OnTabSelectedListener<JTabBottomInfo<*>>>()
    var infoList: List<JTabBottomInfo<*>>? = null
    /**
     * Sent to listeners as the previous item on the next selection; reset to null on every
     * inflateInfo.
     */
    var selectedInfo: JTabBottomInfo<*>? = null
    /**
     * Read only when the background and the line are created, so a change appears after the next
     * inflateInfo.
     */
    var bottomAlpha = 1f  //底部tab的透明度
    var tabBottomHeight = 50f  //底部tab的高度
        set(value) {
            // Rebuilding also clears the listeners and the selection, so a tab must be selected
            // again and external listeners added again.
            field = value
            //改变底部tabLayout高度后刷新元素
            if (infoList != null) {
                inflateInfo(infoList!!)
            }
        }

    var bottomLineHeight = 0.5f  //底部横线的高度
    /**
     * Passed to Color.parseColor, which throws IllegalArgumentException for a string it cannot
     * parse.
     */
    var bottomLineColor = "#0000ff"  //底部横线的颜色

    /**
     * Tags that let findViewWithTag locate the tab container, the background and the line added by
     * this layout.
     */
    val TAG_TAB_BOTTOM = "TAG_TAB_BOTTOM"
    val TAG_TAB_BACKGROUND = "TAG_TAB_BACKGROUND"
    val TAG_TAB_BOTTOMLINE = "TAG_TAB_BOTTOMLINE"

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    /**
     * @param list 数据结构，items的个数决定tab的个数
     */
    override fun inflateInfo(list: List<JTabBottomInfo<*>>) {
        // An empty list leaves the previous tabs, listeners and selection untouched.
        if (list.isEmpty()) {
            return
        }
        this.infoList = list
        var tabBottom = findViewWithTag<FrameLayout?>(TAG_TAB_BOTTOM)
        if (tabBottom != null)
            removeView(tabBottom)
        tabSelectedChangeListeners.clear()//清除之前保存的所有选中状态监听
        selectedInfo = null //清楚之前选中的 JTabBottom
        addBackGround()//添加 tab 区域 背景容器 到 本容器
        //创建 itemTab 容器
        tabBottom = FrameLayout(context)
        tabBottom.tag = TAG_TAB_BOTTOM
        //得到每个item的宽
        val width = getScreenWidth(context) / (if (this.infoList != null) this.infoList!!.size else 1)
        //得到 tab的高
        val height = dp2px(context, tabBottomHeight)
        //infoList 可以为null
        for (i in 0..(if (this.infoList != null) this.infoList!!.size else 0) - 1) {
            val info = this.infoList!!.get(i)  //得到每个item的data
            // Each tab is screen width / tab count wide. For example, 1080 px / 4 = 270 px, with
            // left margins 0, 270, 540 and 810. Its height is tabBottomHeight in px, so 50 dp at
            // density 3 gives 150 px.
            val params = LayoutParams(width, height)
            params.gravity = Gravity.BOTTOM
            params.leftMargin = width * i //每个tab的左margin为前一个的右margin
            //创建 itemTab 视图
            val jTabBottom = JTabBottom(context)
            //保存 监听状态
            tabSelectedChangeListeners.add(jTabBottom)
            jTabBottom.setTabInfo(info)//绑定对应的数据
            jTabBottom.inflateInfo(false, true)
            //添加到 itemTab 容器
            tabBottom.addView(jTabBottom, params)
            //添加onClick事件
            jTabBottom.setOnClickListener(BottomTabClickListener(0, info, this))
        }
        //底部视图与父布局对齐方式
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM
        // Views are added in the order background, line, tab container, so the tabs draw on top of
        // the line and the line on top of the background.
        addBottomLine()//添加底部分割线
        //将 itemTabs 添加到本容器
        addView(tabBottom, params)
        // Runs after every inflate, so the padding follows the current tabBottomHeight.
        fixContentView()//适配列表
    }

    /**
     * 添加底部tab背景容器
     */
    private fun addBackGround() {
        //如果已经添加了，移除
        var tabBackground = findViewWithTag<View?>(TAG_TAB_BACKGROUND)
        // Removing first keeps a single background however often inflateInfo runs.
        if (tabBackground != null)
            removeView(tabBackground)
        //得到tab背景容器的视图
        tabBackground = LayoutInflater.from(context).inflate(R.layout.j_bottom_layout_bg, null)
        tabBackground.tag = TAG_TAB_BACKGROUND
        //底部视图高度 可通过 tabBottomHeight 来指定上下tab的大小
        val height = dp2px(context, tabBottomHeight)
        // The background is inflated without a parent, so its root layout attributes are dropped;
        // these params make it full width and tabBottomHeight tall at the bottom.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, height)
        params.gravity = Gravity.BOTTOM
        addView(tabBackground, params)
        tabBackground.alpha = bottomAlpha

    }

    /**
     * 添加分隔线
     */
    private fun addBottomLine() {
        removeBottomLine()
        val line = View(context)
        line.tag = TAG_TAB_BOTTOMLINE
        line.setBackgroundColor(Color.parseColor(bottomLineColor))//设置颜色
        val height = dp2px(context, bottomLineHeight)//设置高
        val params = LayoutParams(LayoutParams.MATCH_PARENT, height)
        params.gravity = Gravity.BOTTOM
        // A bottom margin of tabBottomHeight minus the line height puts the line at the top of the
        // bar: 50 - 0.5 = 49.5 dp, plus a 0.5 dp line. dp2px truncates, so the 0.5 dp line is 1 px
        // at density 3 but 0 px at density 1.
        params.bottomMargin = dp2px(context, tabBottomHeight - bottomLineHeight)//设置y轴
        line.alpha = bottomAlpha
        addView(line, params)
    }

    /**
     * 移除底部分割线
     */
    fun removeBottomLine() {
        // Public, so a caller can hide the line; the next inflateInfo adds it back.
        val lind = findViewWithTag<View?>(TAG_TAB_BOTTOMLINE)
        if (lind != null)
            removeView(lind)

    }

    /**
     * 设置底部分割线样式
     */
    fun setBottomLineStyle(height: Float, color: String) {
        // Acts only after inflateInfo has created the line. It does not change bottomMargin, so a
        // new height no longer ends exactly at the bar's top. The values are not stored either, so
        // the next inflateInfo restores bottomLineHeight and bottomLineColor.
        val lind = findViewWithTag<View?>(TAG_TAB_BOTTOMLINE)
        if (lind != null) {
            val linLayoutParams = lind.layoutParams
            linLayoutParams.height = dp2px(context, height)
            lind.layoutParams = linLayoutParams
            lind.setBackgroundColor(Color.parseColor(color))
        }
    }

    /**
     * 获取屏幕宽度
     */
    fun getScreenWidth(context: Context): Int {

        // Uses the full display width, not this view's width, so the tabs are sized for the whole
        // screen.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

    /**
     * 设置第一个tab为默认选中状态
     */
    override fun defaultSelected(defaultInfo: JTabBottomInfo<*>) {
        // Selects whichever info is passed. Right after inflateInfo, listeners receive null as the
        // previous item.
        onSelect(defaultInfo)
    }

    /**
     * 处理定义的根据某个模型 获取 某个 JTabBottom
     */
    override fun findTab(data: JTabBottomInfo<*>): JTabBottom? {
        //遍历 itemTabs 去查找
        val bottomTabContainer = findViewWithTag<FrameLayout>(TAG_TAB_BOTTOM)
        // Needs inflateInfo to have run first, otherwise there is no container to search.
        val count = bottomTabContainer.childCount
        //循环 itemTab
        for (i in 0..count - 1) {
            val view = bottomTabContainer.getChildAt(i)
            if (view is JTabBottom) if (view.getTabInfo() == data)
                return view
        }
        return null
    }

    /**
     * 添加tab选中状态监听
     */
    override fun addTabSelectedChangeListener(listener: IJTabLayout.OnTabSelectedListener<JTabBottomInfo<*>>) {
        // Listeners added here are dropped by the next inflateInfo.
        this.tabSelectedChangeListeners.add(listener)
    }

    /**
     * 为tab布局设置底部 背景色
     */
    fun setTabLayoutBg(color: String) {
        // Has no effect before inflateInfo creates the background, and each later inflateInfo
        // replaces that view, so the color is lost.
        val tabBackground = findViewWithTag<View?>(TAG_TAB_BACKGROUND)
        if (tabBackground != null)
            tabBackground.setBackgroundColor(Color.parseColor(color))
    }

    /**
     * 为tab布局设置底部 背景
     */
    fun setTabLayoutBg(drawable: Drawable) {
        // Same rule as the color overload: it needs an inflated background and is lost on the next
        // inflateInfo.
        val tabBackground = findViewWithTag<View?>(TAG_TAB_BACKGROUND)
        if (tabBackground != null)
            tabBackground.setBackground(drawable)
    }

    /**
     * 为tab布局设置底部 背景
     */
    fun setTabLayoutBg(resId: Int) {
        val tabBackground = findViewWithTag<View?>(TAG_TAB_BACKGROUND)
        if (tabBackground != null)
            tabBackground.setBackgroundResource(resId)

    }

    /**
     * 选择哪一个tab
     */
    private fun onSelect(selectedInfo: JTabBottomInfo<*>) {
        //循环遍历所有注册的事件(所有JTabBottom创建时都保存了监听，所以每个JTabBottom都能处理事件)
        for (listener in tabSelectedChangeListeners) {
            //判断之前 是否有 选中项
            val position = infoList!!.indexOf(selectedInfo)
            // Every listener gets the same values: the index from indexOf (-1 if the info is not
            // in infoList), the previous selection and the new info. Moving from tab 0 to tab 2
            // sends (2, info0, info2), and picking the current tab again sends it as both.
            // infoList must already be set.
            val curItem = if (this.selectedInfo == null) null else this.selectedInfo
            //底部tab之间的切换、回调
            listener.onTabSelectedChange(position, curItem, selectedInfo)
        }
        //保存属性
        this.selectedInfo = selectedInfo
    }

    /**
     * 修复内容部分，如果是RecyclerView、ScrollView、AbsListView则设置内边距，防止 list内容被 挡住
     */
    fun fixContentView() {
        // Treats the first child as the page content; views added by inflateInfo are appended
        // after it, so rebuilding keeps that child first.
        val rootView = getChildAt(0)
        if (rootView !is ViewGroup) return
        val rootViewGroup = rootView as ViewGroup
        //如果是 fragmentTabView
        if (rootViewGroup is JFragmentTabView) {
            //为底部tab留出空间
            rootViewGroup.setPadding(0, 0, 0, dp2px(context, tabBottomHeight))
            // A JFragmentTabView gets the padding itself, and no scrolling child is searched.
            return
        }
        // Only the first kind found is padded, checked in the order RecyclerView, ScrollView,
        // AbsListView; if none is found, nothing changes.
        var target: ViewGroup? = ViewUtils.findChildByClass<RecyclerView>(rootViewGroup, RecyclerView::class.java)
        if (target == null) {
            target = ViewUtils.findChildByClass<ScrollView>(rootViewGroup, ScrollView::class.java)
        }
        if (target == null) {
            target = ViewUtils.findChildByClass<AbsListView>(rootViewGroup, AbsListView::class.java)
        }
        if (target != null) {
            // This sets the left, top and right padding to zero, replacing any padding the target
            // had.
            target.setPadding(0, 0, 0, dp2px(context, tabBottomHeight))
            target.setClipToPadding(false) //内容可滚动到内边距区域
        }
    }

    fun dp2px(context: Context, dp: Float): Int {
        // Truncates toward zero, so 50 dp at density 2.75 gives 137.5, which becomes 137 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }



    companion object {
        /**
         * Lets Java code call onTabClick on the class, and lets it reach the private onSelect.
         */
        @JvmStatic
        fun onTabClick(info: JTabBottomInfo<*>, layout: JTabBottomLayout, v: View) {
            // When interceptSelect returns true, neither the tabs nor external listeners hear of
            // the click, and selectedInfo stays as it was.
            if (info.interceptSelect.invoke()) return
            layout.onSelect(info)
        }
    }
}
