package com.xk.doutuan.mine.withdrawal.act

/** Routes the wallet opens by name. */
object RouterUri {
    /** Income authorization: the Douyin accounts whose income is credited. */
    const val MINE_INCOME_AUTH = "/app/authmanager"
}
