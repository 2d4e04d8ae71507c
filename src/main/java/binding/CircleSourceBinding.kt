/*
 * Holds the views of the circle source screen: a back button, the tvContext text, separate picture
 * and video RecyclerViews, and five LinearLayouts (llPic, llContext, llVideo, llCopy, llShare).
 * Each is a @JvmField.
 */
package binding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of layout circle_source as CircleSourceActivity builds it. */
class CircleSourceBinding(
    private val rootView: ConstraintLayout,
    @JvmField val ivBack: ImageView,
    @JvmField val llPic: LinearLayout,
    @JvmField val llContext: LinearLayout,
    @JvmField val llVideo: LinearLayout,
    @JvmField val llCopy: LinearLayout,
    @JvmField val llShare: LinearLayout,
    @JvmField val recyclerviewPic: RecyclerView,
    @JvmField val recyclerviewVideo: RecyclerView,
    @JvmField val tvContext: TextView
) : ViewBinding {
    /**
     * Inferred as ConstraintLayout, not View.
     */
    override fun getRoot() = rootView
}
