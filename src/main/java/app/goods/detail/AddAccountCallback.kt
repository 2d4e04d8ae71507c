/*
 * Handles the account chosen in AuthAccountDialog by adding the product to that account's store
 * through the activity's view model, with loading shown meanwhile. The error lambda hides loading;
 * the observer hides it, dismisses pendingCallback and shows a confirmation toast.
 */
package app.goods.detail

import app.dialog.AuthAccountDialog
import com.xk.doutuan.goods.GoodsDetailActivity
import app.circle.source.SwitchObserver
import utils.ViewUtils

class AddAccountCallback(val mActivity: GoodsDetailActivity) :
    AuthAccountDialog.OnAccountAuthorizeListener {

    override fun onAuthorize(
        bindId: String?,
        nickName: String?,
        source: String?,
        productId: String
    ) {
        mActivity.viewModel.showLoading()
        // A null bindId, nickName or source is sent as an empty string.
        val productToStore =
            mActivity.viewModel.addProductToStore(bindId ?: "", nickName ?: "", source ?: "", productId) {
                mActivity.viewModel.hideLoading()
            }
        productToStore.observe(
            mActivity,
            SwitchObserver(10) {
                mActivity.viewModel.hideLoading()
                mActivity.pendingCallback?.dismiss()
                ViewUtils.showToast("商品添加账号橱窗成功")
            })
    }
}
