/*
 * Builds a horizontally scrolling row of JTapTop views from a list of info objects and tracks
 * which one is selected. inflateInfo clears or creates the single horizontal LinearLayout child,
 * adds one tab per info, registers each tab as a selection listener and gives it a click listener
 * carrying its info. Clicks and select() pass through interceptFunction before reaching
 * onSelected, while defaultSelected goes there directly. onSelected notifies every listener,
 * stores the new selection and smooth-scrolls toward it. inflateInfo must run first, because the
 * selection path reads infoList with !!.
 */
package com.cj.common.view.cjtab.top

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.cj.common.view.cjtab.common.IJTabLayout
import kotlin.math.abs

/**
 * 自定义top tab
 */
class JTabTopLayout : HorizontalScrollView, IJTabLayout<JTapTop, JTabTopInfo<*>> {
    //当前选中项
    private var selectedInfo: JTabTopInfo<*>? = null
    /**
     * Holds both outside listeners and the tab views themselves; inflateInfo removes only the
     * JTapTop entries, so listeners added through addTabSelectedChangeListener outlive a
     * re-inflation.
     */
    private val tabSelectedChangeListeners = ArrayList<IJTabLayout.OnTabSelectedListener<JTabTopInfo<*>>>()
    private var infoList: List<JTabTopInfo<*>>? = null

    //是否均分tab的模式
    var divideEquallyMode = false

    //是否是自动测量tab的模式，需要知道tab的宽度，如果tab宽度的总和小于屏幕宽度，则均分tab的模式，如果tab宽度的总和大于屏幕宽度，则为滑动模式
    var autoLayoutMode = false
    /**
     * Tab width taken from the first tab autoScroll handles and reused by scrollWidth as a fixed
     * step; it stays 0 until the first selection.
     */
    private var tabWith = 0
    /**
     * Consulted by select and dispatchTabClick; returning true stops the selection entirely.
     */
    var interceptFunction: () -> Boolean = { false }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setVerticalScrollBarEnabled(false)
    }


    /*
     *滚动到选中tab，使其居中显示
     */
    private fun autoScroll(selectedInfo: JTabTopInfo<*>) {
        var selectedTab = findTab(selectedInfo) ?: return
        val index = infoList!!.indexOf(selectedInfo)
        val location = IntArray(2)
        // Window coordinates of the tab's left edge; adding the current scrollX turns that into a
        // content offset, and subtracting half this view's width moves the edge to the middle.
        // Example: tab at x 700, width 1080, scrollX 200 gives a target of 700 - 540 + 200 = 360.
        selectedTab.getLocationInWindow(location)
        if (tabWith == 0) {
            tabWith = selectedTab.width
        }
        val scrollX1 = location[0]
        val scrollWidth = width
        val scrollXcur = scrollX
        smoothScrollTo(
                scrollX1 - scrollWidth / 2 + scrollXcur,
                0
        )
    }

    //设置选中tab
    private fun onSelected(selectedInfo: JTabTopInfo<*>) {
        //无论tab是什么状态，都回调监听
        for (listener in tabSelectedChangeListeners) {
            // this.selectedInfo still holds the old selection here, because it is overwritten only
            // after the loop, so listeners get (index, previous, new); previous is null on the
            // first selection after inflateInfo, and the index is -1 for an info not in the list.
            listener.onTabSelectedChange(infoList!!.indexOf(selectedInfo), this.selectedInfo, selectedInfo)
        }
        this.selectedInfo = selectedInfo
        autoScroll(selectedInfo) //自动滚动到选中tab
    }

    //根据滑动偏移量scrollX算出应该滚多少内容,从mScrollX=0->mScrollX=offsetX
    private fun rangeScrollWidth(index: Int, offsetX: Int): Int {
        val absOffsetX = abs(offsetX)
        var result = 0
        // Visits positions from index+offsetX back to index, both ends included, skipping any
        // outside the list. Example: index 2, offset 2 adds scrollWidth(p, true) for p = 4, 3, 2;
        // offset 0 runs once, at index.
        for (i in 0..absOffsetX) {
            val postion = (if (offsetX < 0) offsetX + i else offsetX - i) + index
            if (postion < 0 || postion >= infoList!!.size) continue
            result = if (offsetX < 0) result - scrollWidth(postion, false) else result + scrollWidth(postion, true)
        }
        return result
    }

    private fun scrollWidth(index: Int, tableRight: Boolean): Int {
        val view = findTab(
                infoList!![index]
        ) ?: return 0
        val rect = Rect()
        // Local visible rect of the tab: right edge at most tabWith yields the hidden remainder
        // (tabWith 200, right 150 gives 50), a larger one yields the full tabWith; on the left
        // side a fully hidden tab yields tabWith, a positive left yields left, otherwise 0. A tab
        // with no view yields 0.
        view.getLocalVisibleRect(rect)
        return if (tableRight) {
            if (rect.right <= tabWith) {
                tabWith - rect.right
            } else {
                tabWith
            }
        } else {
            if (rect.left <= -tabWith) {
                tabWith
            } else if (rect.left > 0) {
                rect.left
            } else {
                0
            }
        }
    }

    override fun addTabSelectedChangeListener(listener: IJTabLayout.OnTabSelectedListener<JTabTopInfo<*>>) {
        tabSelectedChangeListeners.add(listener)
    }

    override fun inflateInfo(infoList: List<JTabTopInfo<*>>) {
        // An empty list is ignored, leaving the previous tabs, list and selection in place.
        if (infoList.isEmpty()) return
        this.infoList = infoList
        //先将所有子view都从容器移除掉，再根据数据重新构建
        //移除子view,并返回rootlayout
        var rootLayout = getRootLayout(true)
        selectedInfo = null
        val iterator = tabSelectedChangeListeners.iterator()
        while (iterator.hasNext()) {
            // Drops the old tab views so discarded tabs stop receiving selection callbacks.
            if (iterator.next() is JTapTop) iterator.remove()
        }
        if (!autoLayoutMode) {
            //均分只能是一行显示全部tab
            for (i in infoList.indices) {
                val info = infoList[i]
                val tabTop: JTapTop
                tabTop = if (divideEquallyMode) {
                    JTapTop(context, true)
                } else {
                    JTapTop(context)
                }
                tabSelectedChangeListeners.add(tabTop)
                //这里给tabTop传递数据
                tabTop.setJTabInfo(info)
                val params: LinearLayout.LayoutParams
                params = if (divideEquallyMode) {    //基于总tab数均分宽度
                    // Integer division: 1080 px over 7 tabs gives 154 px each, leaving 2 px
                    // unfilled.
                    val width = screenWidth / infoList.size
                    LinearLayout.LayoutParams(width, WRAP_CONTENT)
                } else {
                    LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                }
                // Bottom gravity lines up tabs of differing heights along the bottom edge.
                params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                rootLayout.addView(tabTop, params)
                //给tabtop 加 监听点击
                // If interceptFunction returns true, the click is swallowed and no selection happens.
                tabTop.setOnClickListener(TabTopDispatchClickListener(0, this, info))
            }
        } else {
            //自动测量tab是否需要均分
            var totalWidth = 0
            for (i in infoList.indices) {
                val info = infoList[i]
                val tabTop = JTapTop(context)
                tabSelectedChangeListeners.add(tabTop)
                //这里给tabTop传递数据
                tabTop.setJTabInfo(info)
                // UNSPECIFIED lets each tab report its natural width, and the sum picks the layout
                // below.
                tabTop.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                totalWidth += tabTop.measuredWidth
            }
            for (i in infoList.indices) {
                val info = infoList[i]
                val tabTop = JTapTop(context)
                tabSelectedChangeListeners.add(tabTop)
                //这里给tabTop传递数据
                tabTop.setJTabInfo(info)
                val params: LinearLayout.LayoutParams
                // Compared with the full screen width: natural widths totaling 900 on a 1080 px
                // screen give every tab 1080 / n, while 1200 keeps wrap_content and the row
                // scrolls.
                params = if (totalWidth < screenWidth) {    //均分
                    val width = screenWidth / infoList.size
                    LinearLayout.LayoutParams(width, WRAP_CONTENT)
                } else {
                    LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                }
                params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                rootLayout.addView(tabTop, params)
                //给tabtop 加 监听点击
                tabTop.setOnClickListener(TabTopSecondaryClickListener(0, this, info))
            }
        }
    }

    /**
     * 获取根Layout
     *
     * @param clear 是否清空原有内容
     * @return 执行测量和布局的容器，必须是LinearLayout，因为父类HorizontalScrollView只支持一个ChildView
     */
    private fun getRootLayout(clear: Boolean): LinearLayout {
        var rootLayout: LinearLayout
        // HorizontalScrollView holds a single child, so the LinearLayout is created on first use
        // and reused afterwards; the cast expects that child to be this LinearLayout.
        if (getChildAt(0) == null) {
            rootLayout = LinearLayout(context)
            rootLayout.orientation = LinearLayout.HORIZONTAL
            addView(rootLayout, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        } else {
            rootLayout = getChildAt(0) as LinearLayout
        }
        if (clear) rootLayout.removeAllViews()
        return rootLayout
    }

    /**
     * 获取屏幕宽
     */
    private val screenWidth: Int
        private get() {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = DisplayMetrics()
            // Width in pixels of the default display, not of this view.
            wm.defaultDisplay.getMetrics(outMetrics)
            return outMetrics.widthPixels
        }

    /**
     * Unlike select and a tab click, this skips interceptFunction.
     */
    override fun defaultSelected(defaultInfo: JTabTopInfo<*>) {
        onSelected(defaultInfo)
    }

    /**
     * 根据数据查找对应的JTapTop
     */
    override fun findTab(data: JTabTopInfo<*>): JTapTop? {
        val rootLayout = getRootLayout(false)
        for (i in 0 until rootLayout.childCount) {
            val child = rootLayout.getChildAt(i)
            if (child is JTapTop) {
                val tabTop = child
                // Identity match, so the info must be the very instance passed to inflateInfo; an
                // equal copy finds nothing.
                if (tabTop.tabInfo === data) {
                    return tabTop
                }
            }
        }
        return null
    }

    //在外部主动选中某个tab
    fun select(position: Int) {
        if (interceptFunction.invoke()) return
        // Does nothing before inflateInfo; a position outside the list makes List.get throw.
        infoList?.get(position)?.let { onSelected(it) }
    }

    /*
     *设置Indicator的样式
     */
    fun setIndicatorStyle(indicatorWidth: Int, indicatorHeight: Int, indicatorBackgroundRsId: Int = 0) {
        // Tabs with no view or no indicator are skipped.
        infoList?.let { infoList ->
            val tabTopList = ArrayList<JTapTop?>(infoList.size)
            for (tabInfo in infoList) {
                tabTopList.add(findTab(tabInfo))
            }
            for (tabTop in tabTopList) {
                if (tabTop != null) {
                    val indicator = tabTop.indicator
                    if (indicator != null) {
                        val layoutParams = indicator.layoutParams
                        layoutParams.width = indicatorWidth
                        layoutParams.height = indicatorHeight
                        // A resource id of 0 keeps the indicator's current background.
                        if (indicatorBackgroundRsId != 0) {
                            indicator.setBackgroundResource(indicatorBackgroundRsId)
                        }
                        // Assigning the params back makes the new size take effect on the next
                        // layout.
                        indicator.layoutParams = layoutParams
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun dispatchTabClick(layout: JTabTopLayout, info: JTabTopInfo<*>, v: View) {
            // Only info decides the selection; the view argument is not read.
            if (!layout.interceptFunction.invoke()) layout.onSelected(info)
        }

        @JvmStatic
        fun dispatchAutoTabClick(layout: JTabTopLayout, info: JTabTopInfo<*>, v: View) = dispatchTabClick(layout, info, v)
    }
}
