/*
 * Holds the views of the circle source list screen: back and top images, a SmartRefreshLayout, and
 * the source RecyclerView. Each is a @JvmField for direct Java access.
 */
package binding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** Binding of layout activity_circle_source as CircleSourceActivityV2 builds it. */
class ListItemHolder(
    private val rootView: ConstraintLayout,
    @JvmField val ivBack: ImageView,
    @JvmField val ivTop: ImageView,
    @JvmField val recyclerviewSource: RecyclerView,
    @JvmField val refreshLayout: SmartRefreshLayout
) : ViewBinding {
    /**
     * Inferred as ConstraintLayout.
     */
    override fun getRoot() = rootView
}
