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
    val ivBack: ImageView,
    val mhO: MaterialHeader,
    val recyclerView: RecyclerView,
    val refreshLayout: SmartRefreshLayout,
    val tvTitle: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
