/*
 * Drives load-more from scrolling. addLoadMoreListener switches off SmartRefreshLayout's own
 * load-more and calls onLoadMore when three things hold: canLoad allows it, the layout is neither
 * refreshing nor loading, and the last visible position is within reserveCount of the end. Linear
 * and staggered layouts differ only in how that position is found. Other layout managers, or a
 * RecyclerView with no adapter yet, get no listener. setHeaderColor gives a MaterialHeader a
 * single color.
 */
package app.ui

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.util.NoSuchElementException

fun RecyclerView.addLoadMoreListener(
    smartRefreshLayout: SmartRefreshLayout?,
    reserveCount: Int,
    onLoadMore: () -> Unit,
    canLoad: () -> Boolean
) {
    val lm = layoutManager
    // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
    if (lm is LinearLayoutManager) {

        if (adapter == null) {
            return
        }
        // Loading is driven by this scroll listener instead of the refresh layout's footer.
        smartRefreshLayout?.setEnableLoadMore(false)
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (canLoad()) {

                    // This runs on every scroll callback, so onLoadMore can fire again and again;
                    // only canLoad and this state check hold it back.
                    if (smartRefreshLayout != null && (smartRefreshLayout.state == RefreshState.Refreshing
                                || smartRefreshLayout.state == RefreshState.Loading)
                    ) {
                        return
                    }

                    val realLastVisibleItemPosition = lm.findLastCompletelyVisibleItemPosition()
                    // Example: with 20 items, last completely visible position 17 and reserveCount
                    // 3, 20 - 17 = 3 ≤ 3, so onLoadMore runs.
                    if (adapter!!.itemCount - realLastVisibleItemPosition <= reserveCount) {
                        onLoadMore()


                    }
                }
            }
        })
    } else if (lm is StaggeredGridLayoutManager) {

        if (adapter == null) {
            return
        }
        smartRefreshLayout?.setEnableLoadMore(false)
        addOnScrollListener(object : RecyclerView.OnScrollListener() {


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (canLoad()) {

                    if (smartRefreshLayout != null && (smartRefreshLayout.state == RefreshState.Refreshing
                                || smartRefreshLayout.state == RefreshState.Loading)
                    ) {
                        return
                    }
                    // This gives one last-visible position per span, and the loop below keeps the
                    // largest; for example, [18, 19] gives 19.
                    val positions = lm.findLastVisibleItemPositions(null)
                    val itemCount = adapter!!.itemCount
                    if (positions.isEmpty()) {
                        throw NoSuchElementException()
                    }
                    var realLastVisibleItemPosition = positions[0]
                    for (index in 1 until positions.size) {
                        if (realLastVisibleItemPosition < positions[index]) {
                            realLastVisibleItemPosition = positions[index]
                        }
                    }

                    if (itemCount - realLastVisibleItemPosition <= reserveCount) {
                        onLoadMore()


                    }
                }
            }
        })
    }
}

fun MaterialHeader.setHeaderColor() {
    // A one-element array spread as varargs leaves the header with just this color.
    var color = IntArray(1);
    color[0] = Color.parseColor("#0C1320");
    this.setColorSchemeColors(*color)
}
