package binding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of layout billing_details_header (the list head of BillingDetailsActivity). */
class BillingDetailsHeaderBinding(private val rootView: ConstraintLayout) : ViewBinding {
    override fun getRoot() = rootView
}
