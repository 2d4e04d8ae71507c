/*
 * Handles the response to a payDialog request. It hides loading, then on code 200 asks for storage
 * read and write permissions and passes the outcome to StoragePermissionCallback with the same
 * UrlInfo. Any other code, or a null response, shows sharePosterDialog instead.
 */
package app.goods.detail

import com.cj.common.permission.CJPermissionMgr
import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.goods.GoodsDetailActivity
import com.xk.doutuan.source.model.UrlInfo

class ImageSaveLambda(val mActivity: GoodsDetailActivity, val mInfo: UrlInfo) :
    Function1<DCBaseResponse<*>?, Unit> {
    override fun invoke(p1: DCBaseResponse<*>?) {
        mActivity.payDialog.hideLoading()
        if (p1?.code == 200) {
            CJPermissionMgr.requstPermissions(
                mActivity,
                arrayOf(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ),
                StoragePermissionCallback(mActivity, mInfo)
            )
        } else {
            mActivity.sharePosterDialog.value.show()
        }
    }
}
