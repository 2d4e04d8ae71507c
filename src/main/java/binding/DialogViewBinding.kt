package binding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.cj.common.view.CJClearEditText

/** Binding of layout signing_input_phone as SigningInputPhoneActivity builds it (the views it keeps). */
class DialogViewBinding(
    private val rootView: ConstraintLayout,
    @JvmField val btnNext: TextView,
    @JvmField val etPhone: CJClearEditText,
    @JvmField val ivBack: ImageView,
    @JvmField val ivInputPhoneTip: ImageView,
    @JvmField val tvPhoneError: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
