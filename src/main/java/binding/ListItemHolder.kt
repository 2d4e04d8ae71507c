package binding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** Binding of layout activity_circle_source as CircleSourceActivityV2 builds it. */
class ListItemHolder(
    private val rootView: ConstraintLayout,
    val ivBack: ImageView,
    val ivTop: ImageView,
    val recyclerviewSource: RecyclerView,
    val refreshLayout: SmartRefreshLayout
) : ViewBinding {
    override fun getRoot() = rootView
}
