/*
 * When the usage-limit dialog is confirmed, calls mActivity.payDialog.allocateMaterial(2,
 * manageId); once the observer fires, it reloads product detail and dismisses videoDialog.
 */
package app.goods.detail

import app.dialog.UsageLimitDialog
import com.xk.doutuan.goods.GoodsDetailActivity
import ui.status.LiveDataObserverC

class ChangeInfoCallback(val mActivity: GoodsDetailActivity) :
    UsageLimitDialog.ConfirmListener {

    override fun onConfirm() {
        val paying = mActivity.payDialog.allocateMaterial(2, mActivity.manageId)
        paying.observe(mActivity, LiveDataObserverC(6) {
            mActivity.loadProductDetail()
            mActivity.videoDialog.value.dismiss()
        })
    }
}
