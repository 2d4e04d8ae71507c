/*
 * Plain mutable holder for one authorized account's fields, tokens and integer flags; @Keep stops
 * code shrinking from removing or renaming it, so reflection-based mapping still finds each
 * property.
 */
package com.xk.doutuan.main.auth.model

import androidx.annotation.Keep

@Keep
class AuthInfo {
    var id: String? = null
    var userId: String? = null

    var avatar:String = ""
    var name:String = ""
    var dyId: String? = null
    var openId: String? = null
    var unionId: String? = null
    var anchorId: String? = null
    /**
     * Open-ended extra values, with nullable keys and values; stays null until something assigns
     * it.
     */
    var params: HashMap<String?, Any?>? = null
    var accessToken: String? = null
    var expiresIn: String? = null
    var refreshExpiresIn: String? = null
    var refreshToken: String? = null
    var isManual = 0
    var createTime:String = ""
    var modifyTime:String = ""
    var fansCount:Int? = 0
    var isBan:Int? = 0
    var isOverdue:Int? = 0
    var addFlag:Int? = 0
}
