package com.xk.doutuan.douyinapi

import android.app.Activity
import android.os.Bundle
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.aweme.share.Share
import com.jeremyliao.liveeventbus.LiveEventBus
import utils.ViewUtils

/**
 * Receives results from the Douyin open SDK, routes them to LiveEventBus keys or toasts, and
 * finishes after an auth or share result.
 */
class DouYinEntryActivity : Activity(), IApiEventHandler {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val douYinOpenApi = ViewUtils.getDouYinOpenApi(this)
        douYinOpenApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Type 2 is handled as an authorization result and type 4 as a share result. Each cast
        // depends on that pairing.
        when (resp.type) {
            2 -> {
                val res = resp as Authorization.Response
                if (res.isSuccess) {

                    // state picks the LiveEventBus key that gets the code. A successful result
                    // with any other state posts nothing.
                    when (res.state) {
                        "detail" -> {

                            ViewUtils.showToast("授权成功")

                            LiveEventBus.get<Any?>("detail_dy_auth_code").post(res.authCode)
                        }
                        "update" -> {

                            LiveEventBus.get<Any?>("dy_update_auth_activity").post(res.authCode)
                        }

                        "main" -> {
                            LiveEventBus.get<Any?>("dy_auth_code").post(res.authCode)
                        }
                        "activity" -> {
                            LiveEventBus.get<Any?>("dy_auth_activity").post(res.authCode)
                        }
                        "manager" -> {
                            LiveEventBus.get<Any?>("auth_code").post(res.authCode)
                        }
                        "signManage" -> {
                            // The list order is fixed: authCode first, then grantedPermissions.
                            LiveEventBus.get<Any?>("dy_auth_sign_manage")
                                .post(mutableListOf<String>().apply {
                                    add(res.authCode)
                                    add(res.grantedPermissions)
                                })
                        }
                        "signSuccess" -> {

                            LiveEventBus.get<Any?>("dy_auth_sign_success_page")
                                .post(mutableListOf<String>().apply {
                                    add(res.authCode)
                                    add(res.grantedPermissions)
                                })
                        }
                    }


                } else {

                    // On failure, signManage and signSuccess still post the same two-item list on
                    // their success keys. main posts errorMsg on its own error key. Every other
                    // state, detail included, only shows a toast.
                    when (res.state) {
                        "detail" -> {

                            ViewUtils.showToast("授权失败")
                        }
                        "signManage" -> {
                            LiveEventBus.get<Any?>("dy_auth_sign_manage")
                                .post(mutableListOf<String>().apply {
                                    add(res.authCode)
                                    add(res.grantedPermissions)
                                })
                        }
                        "main" -> {
                            LiveEventBus.get<Any?>("dy_auth_code_error").post(res.errorMsg)
                        }
                        "signSuccess" -> {

                            LiveEventBus.get<Any?>("dy_auth_sign_success_page")
                                .post(mutableListOf<String>().apply {
                                    add(res.authCode)
                                    add(res.grantedPermissions)
                                })
                        }
                        else -> {
                            ViewUtils.showToast("授权失败")
                        }
                    }

                }
                // Runs after success and failure alike.
                finish()
            }

            4 -> {
                when ((resp as Share.Response).errorCode) {
                    0 -> ViewUtils.showToast("分享成功")
                    // 用户主动退出分享流程
                    -2 -> ViewUtils.showToast("分享取消")

                    else -> ViewUtils.showToast("分享失败")
                }
                finish()
            }
        }
    }

    override fun onIntentError() {
        ViewUtils.showToast("intent出错了")
        finish()
    }
}
