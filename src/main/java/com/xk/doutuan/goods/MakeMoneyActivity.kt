package com.xk.doutuan.goods

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/** "免费赚积分": points are earned by inviting, so this opens the invite page (/app/share). */
object MakeMoneyActivity {
    fun launch(context: Context) {
        ARouter.getInstance().build("/app/share").navigation(context)
    }
}
