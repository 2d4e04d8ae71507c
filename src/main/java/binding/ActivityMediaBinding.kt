/*
 * Keeps a screen's back and save buttons, an indicator text and a ViewPager2 as fields, so callers
 * use them without lookups.
 */
package binding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

/** Binding of layout activity_media as MediaActivity builds it. */
class ActivityMediaBinding(
    private val rootView: ConstraintLayout,
    @JvmField val ivBack: ImageView,
    @JvmField val ivSave: ImageView,
    @JvmField val tvIndicator: TextView,
    @JvmField val viewPager: ViewPager2
) : ViewBinding {
    /**
     * Returns the root passed to the constructor.
     */
    override fun getRoot() = rootView
}
