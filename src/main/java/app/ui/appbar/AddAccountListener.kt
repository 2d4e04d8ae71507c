/*
 * Handles an authorized account by adding the product to its store, with loading shown until the
 * request ends.
 */
package app.ui.appbar

import app.dialog.AuthAccountDialog
import ui.status.LiveDataObserver
import utils.ViewUtils

class AddAccountListener(val fragment: PushFragment): AuthAccountDialog.OnAccountAuthorizeListener {
    override fun onAuthorize(authorizeId: String?, openId: String?,accessToken:String?,productId:String) {
        fragment.viewModel.showLoading()
        // The three ids must be non-null; on error only loading is hidden, with no dialog refresh
        // or toast.
        fragment.viewModel.addProductToStore(authorizeId!!,openId!!,accessToken!!,productId, onError = {
            fragment.viewModel.hideLoading()
        })
            .observe(fragment,
                LiveDataObserver(9) {
                    fragment.viewModel.hideLoading()
                    fragment.dialog?.refresh()
                    ViewUtils.showToast("商品添加账号橱窗成功")
                })
    }
}
