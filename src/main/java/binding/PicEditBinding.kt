/*
 * Holds the views of the picture editor: a GLSurfaceView, a StickerView, top and bottom bars, a
 * back button, a save text, three tab labels, a tab RecyclerView and a tab FrameLayout.
 */
package binding

import android.opengl.GLSurfaceView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.xk.doutuan.dramamaster.view.sticker.StickerView

/** Binding of layout pic_edit as PicEditActivity builds it. */
class PicEditBinding(
    private val rootView: ConstraintLayout,
    @JvmField val glSurface: GLSurfaceView,
    @JvmField val ivBack: ImageView,
    @JvmField val layoutBottom: LinearLayout,
    @JvmField val layoutTop: LinearLayout,
    @JvmField val stickerView: StickerView,
    @JvmField val tabRecycler: RecyclerView,
    @JvmField val tabFrame: FrameLayout,
    @JvmField val tvSave: TextView,
    @JvmField val tvTab1: TextView,
    @JvmField val tvTab2: TextView,
    @JvmField val tvTab3: TextView
) : ViewBinding {
    /**
     * Inferred as ConstraintLayout, so Kotlin callers keep its type.
     */
    override fun getRoot() = rootView
}
