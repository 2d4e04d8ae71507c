/*
 * Receives WeChat SDK callbacks: the launch intent is handed to the shared API, which calls onReq
 * or onResp. Both are logged, and a response also closes the activity.
 */
package com.xk.doutuan.wxapi

import android.app.Activity
import android.os.Bundle
import com.cj.common.log.CJLog
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import shared.CollectionUtils

/**
 * 微信回调处理
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CollectionUtils.api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        CJLog.i("wx_onReq:$req")
    }

    override fun onResp(resp: BaseResp?) {
        CJLog.i("wx_onResp:$resp")
        finish()
    }
}
