/*
 * Holds the views of the verification code screen: a CJClearEditText for the code, next and back
 * buttons, a tip image and text, a resend text, and a secondary text.
 */
package binding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.cj.common.view.CJClearEditText

/** Binding of layout signing_input_vcode as SigningInputVCodeActivity builds it (the views it keeps). */
class VCodeBinding(
    private val rootView: ConstraintLayout,
    @JvmField val nextButton: TextView,
    @JvmField val codeInput: CJClearEditText,
    @JvmField val backButton: ImageView,
    @JvmField val tipImage: ImageView,
    @JvmField val tipText: TextView,
    @JvmField val resendText: TextView,
    @JvmField val secondaryText: TextView
) : ViewBinding {
    /**
     * Inferred as ConstraintLayout.
     */
    override fun getRoot() = rootView
}
