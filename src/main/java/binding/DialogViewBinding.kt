package binding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.cj.common.view.CJClearEditText

/** Binding of layout signing_input_phone as SigningInputPhoneActivity builds it (the views it keeps). */
class DialogViewBinding(
    private val rootView: ConstraintLayout,
    val btnNext: TextView,
    val etPhone: CJClearEditText,
    val ivBack: ImageView,
    val ivInputPhoneTip: ImageView,
    val tvPhoneError: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
