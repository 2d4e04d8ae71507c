package com.xk.doutuan.signingManage.act

/** Route paths the signing list opens. */
object MyRoutes {
    /** The contract signing scan page of a signing record (passed as "data"). */
    const val WeChatScanActivity = "/app/WeChatScanActivity"
}
