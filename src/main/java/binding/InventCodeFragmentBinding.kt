/*
 * Holds the views of the invite-code list fragment: a bold title, an action text, an image, a
 * retry text, and a RecyclerViewAtViewPager2 with its SwipeRefreshLayout. PopupDismissListener
 * reads binding?.titleText to clear its selected state when the status popup closes.
 */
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
    @JvmField val actionText: TextView,
    @JvmField val imageView: ImageView,
    titleLayout: RelativeLayout,
    @JvmField val swipeRefresh: SwipeRefreshLayout,
    @JvmField val recyclerView: RecyclerViewAtViewPager2,
    @JvmField val titleText: CJBoldTextView,
    @JvmField val retryView: TextView
) : ViewBinding {
    /**
     * Inferred as ConstraintLayout.
     */
    override fun getRoot() = rootView
}
