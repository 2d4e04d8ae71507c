package binding

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.cj.common.view.CJBoldTextView
import com.xk.doutuan.widget.RecyclerViewAtViewPager2

/** Binding of layout invent_code_fragment as InventCodeFragment builds it (the views it keeps). */
class InventCodeFragmentBinding(
    private val rootView: ConstraintLayout,
    val actionText: TextView,
    val imageView: ImageView,
    val titleLayout: RelativeLayout,
    val swipeRefresh: SwipeRefreshLayout,
    val recyclerView: RecyclerViewAtViewPager2,
    val titleText: CJBoldTextView,
    val retryView: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
