/*
 * Holds the views of the message list screen: a title bar, a back button, a SmartRefreshLayout
 * with a MaterialHeader, and the RecyclerView. Without @JvmField, Java reaches them through
 * getters such as getBackButton().
 */
package binding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** Binding of layout msg_list as MessageListActivity builds it (the views it keeps). */
class MsgListBinding(
    private val rootView: ConstraintLayout,
    val backButton: ImageView,
    val mhO: MaterialHeader,
    val recyclerView: RecyclerView,
    val refreshLayout: SmartRefreshLayout,
    val titleBar: ConstraintLayout
) : ViewBinding {
    /**
     * Inferred as ConstraintLayout.
     */
    override fun getRoot() = rootView
}
