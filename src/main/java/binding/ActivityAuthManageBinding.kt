package binding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.cj.common.view.cjtab.top.JTabTopLayout

/** Binding of layout auth_manage as AuthManage builds it (the views it keeps). */
class ActivityAuthManageBinding(
    private val rootView: ConstraintLayout,
    @JvmField val backButton: ImageView,
    @JvmField val tabLayout: JTabTopLayout,
    @JvmField val viewPager: ViewPager2
) : ViewBinding {
    override fun getRoot() = rootView
}
