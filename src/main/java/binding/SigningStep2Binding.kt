package binding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of layout signing_step2 as SigningBindingStep2Activity builds it (the views it keeps). */
class SigningStep2Binding(
    private val rootView: ConstraintLayout,
    @JvmField val tvConfirm: TextView,
    @JvmField val ivBack: ImageView,
    @JvmField val ivInputPhoneTip: ImageView,
    @JvmField val ivUser: ImageView,
    @JvmField val tvUserName: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
