/*
 * Holds the views of the code list fragment: a filter bar made of filterLayout, filterText and
 * filterArrow, a SwipeRefreshLayout, and a RecyclerViewAtViewPager2.
 */
package binding

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.xk.doutuan.widget.RecyclerViewAtViewPager2

/** Binding of layout fragment_examine_code as ExamineCodeFragment builds it (the root is refreshLayout). */
class ExamineCodeBinding(
    private val rootView: SwipeRefreshLayout,
    @JvmField val filterArrow: ImageView,
    @JvmField val filterLayout: RelativeLayout,
    @JvmField val refreshLayout: SwipeRefreshLayout,
    @JvmField val recyclerView: RecyclerViewAtViewPager2,
    @JvmField val filterText: TextView
) : ViewBinding {
    /**
     * Inferred as SwipeRefreshLayout, so Kotlin callers keep the refresh API.
     */
    override fun getRoot() = rootView
}
