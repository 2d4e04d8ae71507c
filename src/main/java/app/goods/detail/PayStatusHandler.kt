/*
 * Acts on a pay status string for a module. On "1" it calls handleResourceSelected directly when
 * payStatus is 0; otherwise it requests the points balance and passes the result to
 * PriceInfoHandler. Any other non-null value hides loading and shows the tip dialog.
 */
package app.goods.detail

import app.dialog.ImageActionDialog
import com.xk.doutuan.goods.GoodsDetailActivity
import com.xk.doutuan.goods.entity.ModuleInfo
import goods.ClearOnErrorHandler
import goods.GetMyIntegralCoroutine
import ui.status.ResultObserver

class PayStatusHandler(
    private val type: Int, private val activity: GoodsDetailActivity, private val moduleInfo: ModuleInfo
    ): Function1<String?, Unit> {
    override fun invoke(s: String?) {
        // Null and empty both hide loading here. A null value stops at this point, while an empty
        // string also reaches the else branch below, so loading is hidden again and the dialog is
        // shown.
        if(s.isNullOrEmpty()) {
            activity.viewModel.hideLoading()
        }
        if(s != null) {
            if(s == "1") {
                if(moduleInfo.payStatus == 0) {
                    activity.handleResourceSelected(
                        type, moduleInfo.manageId?: "", moduleInfo.moduleId?: "",
                        moduleInfo.picUrl?: "", moduleInfo.voiceAddress?: ""
                    )
                }else {
                    val viewModel = activity.viewModel
                    viewModel.apiRequest(GetMyIntegralCoroutine(viewModel, null), ClearOnErrorHandler(viewModel))
                        .observe(
                            activity, ResultObserver(
                                5, PriceInfoHandler(type, activity, moduleInfo)
                            )
                        )
                }

            }else {
                activity.viewModel.hideLoading()
                (activity.tipDialog.value as ImageActionDialog).show()
            }
        }
    }
}
