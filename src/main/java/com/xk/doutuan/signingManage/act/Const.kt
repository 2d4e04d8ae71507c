package com.xk.doutuan.signingManage.act

/** Event-bus keys and payload tags of the signing screens. */
object Const {
    object BusEventKey {
        /** Signing status news: "<ResultStatus>;<contract number>". */
        const val README_SIGNING_STATUS = "readme_signing_status"
    }

    object ResultStatus {
        const val RESULT_CONTRACT = "result_contract"
    }
}
