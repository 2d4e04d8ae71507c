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
    val appBar: AppBarLayout,
    val confirmButton: TextView,
    val uidInput: EditText,
    val tipLayout: LinearLayout,
    val refreshLayout: SmartRefreshLayout,
    val clearButton: TextView,
    val actionButton: TextView,
    val uidList: RecyclerView
) : ViewBinding {
    override fun getRoot() = rootView
}
