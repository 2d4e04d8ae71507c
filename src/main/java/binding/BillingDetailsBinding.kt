/*
 * Holds the views of the billing list screen: a back button, a title, a SmartRefreshLayout with
 * its MaterialHeader, and the RecyclerView. @JvmField makes each one a plain field, so Java reads
 * binding.ivBack without a getter.
 */
package binding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** Binding of layout billing_details as BillingDetailsActivity builds it (the views it keeps). */
class BillingDetailsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val ivBack: ImageView,
    @JvmField val mhO: MaterialHeader,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val refreshLayout: SmartRefreshLayout,
    @JvmField val tvTitle: TextView
) : ViewBinding {
    /**
     * The return type is inferred as ConstraintLayout, so Kotlin callers keep the layout's own
     * type.
     */
    override fun getRoot() = rootView
}
