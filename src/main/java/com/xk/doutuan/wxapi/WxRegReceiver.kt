/*
 * Registers the app id with the shared WeChat API on every broadcast it receives.
 */
package com.xk.doutuan.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import shared.CollectionUtils

/**
 * appId注册
 */
class WxRegReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        CollectionUtils.api.registerApp("YOUR_WECHAT_APP_ID")
    }
}
