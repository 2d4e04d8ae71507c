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
    val filterArrow: ImageView,
    val filterLayout: RelativeLayout,
    val refreshLayout: SwipeRefreshLayout,
    val recyclerView: RecyclerViewAtViewPager2,
    val filterText: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
