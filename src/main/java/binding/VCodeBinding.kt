package binding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.cj.common.view.CJClearEditText

/** Binding of layout signing_input_vcode as SigningInputVCodeActivity builds it (the views it keeps). */
class VCodeBinding(
    private val rootView: ConstraintLayout,
    val nextButton: TextView,
    val codeInput: CJClearEditText,
    val backButton: ImageView,
    val tipImage: ImageView,
    val tipText: TextView,
    val resendText: TextView,
    val secondaryText: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
