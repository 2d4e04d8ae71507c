/*
 * Holds the views of the UID management fragment: an app bar, a UID EditText, confirm, clear and
 * action texts, a tip layout, and the UID RecyclerView. rootView and refreshLayout are both
 * SmartRefreshLayouts, passed in separately.
 */
package binding

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** Binding of layout fragment_uid_manage as UidManageFragment builds it (the root is refreshLayout). */
class ProfileBinding(
    private val rootView: SmartRefreshLayout,
    @JvmField val appBar: AppBarLayout,
    @JvmField val confirmButton: TextView,
    @JvmField val uidInput: EditText,
    @JvmField val tipLayout: LinearLayout,
    @JvmField val refreshLayout: SmartRefreshLayout,
    @JvmField val clearButton: TextView,
    @JvmField val actionButton: TextView,
    @JvmField val uidList: RecyclerView
) : ViewBinding {
    /**
     * Inferred as SmartRefreshLayout.
     */
    override fun getRoot() = rootView
}
