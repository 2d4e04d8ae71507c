/*
 * Inflates a layout that must contain two TextViews, binds it with a ConstraintLayout root, and
 * sends apply-button clicks to DispatchClickListener with this dialog and 1; tapping outside does
 * not cancel it.
 */
package app.dialog

import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import binding.GoodsDetailBinding
import com.cj.common.base.BaseDialog
import com.xk.doutuan.goods.GoodsDetailActivity
import utils.ViewUtils

class GoodsDetailDialog(mContext: GoodsDetailActivity) : BaseDialog<GoodsDetailBinding>(mContext) {

    override fun getViewBinding(): GoodsDetailBinding {
        val view = layoutInflater.inflate(2131558529, null, false)
        // 逐个查找必需的子视图，缺失时抛出异常
        var id = 2131363100
        val confirmButton = ViewUtils.findChildViewById<TextView>(2131363100, view)
        if (confirmButton != null) {
            id = 2131363283
            if (ViewUtils.findChildViewById<TextView>(2131363283, view) != null) {
                // The root is cast to ConstraintLayout, so a layout with a different root type
                // throws ClassCastException here.
                return GoodsDetailBinding.bind(view as ConstraintLayout)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }

    override fun initData(savedInstanceState: Bundle?) {
        setCanceledOnTouchOutside(false)
        (binding as GoodsDetailBinding).apply {
            //确认按钮
            applyButton.setOnClickListener(DispatchClickListener(this@GoodsDetailDialog, 1))
        }
    }
}
