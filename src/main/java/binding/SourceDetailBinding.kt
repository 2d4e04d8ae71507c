/*
 * Holds the views of the source detail screen: a BannerViewPager of BannerInfo, an IndicatorView,
 * video and module RecyclerViews, a bold module label, a CJTitleBar, and download and action
 * texts.
 */
package binding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cj.common.view.CJBoldTextView
import com.cj.common.view.CJTitleBar
import com.xk.doutuan.source.model.BannerInfo
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.indicator.IndicatorView

/** Binding of layout source_detail as SourceDetailActivity builds it (the views it keeps). */
class SourceDetailBinding(
    private val rootView: ConstraintLayout,
    @JvmField val banner: BannerViewPager<BannerInfo>,
    @JvmField val downloadButton: TextView,
    @JvmField val actionButton: TextView,
    @JvmField val indicator: IndicatorView,
    @JvmField val videoRecycler: RecyclerView,
    @JvmField val moduleRecycler: RecyclerView,
    @JvmField val titleBar: CJTitleBar,
    @JvmField val moduleLabel: CJBoldTextView
) : ViewBinding {
    /**
     * Inferred as ConstraintLayout, so Kotlin callers keep the layout type.
     */
    override fun getRoot() = rootView
}
