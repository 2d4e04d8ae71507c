package binding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of layout signing_step2 as SigningBindingStep2Activity builds it (the views it keeps). */
class SigningStep2Binding(
    private val rootView: ConstraintLayout,
    val tvConfirm: TextView,
    val ivBack: ImageView,
    val ivInputPhoneTip: ImageView,
    val ivUser: ImageView,
    val tvUserName: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
