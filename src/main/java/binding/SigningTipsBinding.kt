package binding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of layout signing_step3 as SigningBindingStep3Activity builds it (the views it keeps). */
class SigningTipsBinding(
    private val rootView: ConstraintLayout,
    val btnConfirm: TextView,
    val ivBack: ImageView,
    val ivInputPhoneTip: ImageView,
    val ivHintLine: ImageView,
    val ivUser: ImageView,
    val tvUserName: TextView,
    val ivHint: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
