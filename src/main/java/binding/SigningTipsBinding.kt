/*
 * Holds the views of a signing step screen: a back button, a confirm text, a user image and name,
 * a tip image, and a hint line image with the hint, which is a TextView.
 */
package binding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of layout signing_step3 as SigningBindingStep3Activity builds it (the views it keeps). */
class SigningTipsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val btnConfirm: TextView,
    @JvmField val ivBack: ImageView,
    @JvmField val ivInputPhoneTip: ImageView,
    @JvmField val ivHintLine: ImageView,
    @JvmField val ivUser: ImageView,
    @JvmField val tvUserName: TextView,
    @JvmField val ivHint: TextView
) : ViewBinding {
    /**
     * Inferred as ConstraintLayout.
     */
    override fun getRoot() = rootView
}
