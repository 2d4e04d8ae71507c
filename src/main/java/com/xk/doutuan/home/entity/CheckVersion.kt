/*
 * Immutable version-check result; every parameter has a default, so it can be built with no
 * arguments.
 */
package com.xk.doutuan.home.entity

import androidx.annotation.Keep

@Keep
class CheckVersion(
    val updateDesc: String = "",
    val downloadUrl: String = "",
    val downloadUrl32: String = "",
    val updateFlag: Int = 0,
    val appVerCode: Long = 0,
    val appVerName: String = "",
    val publishStatus:Int = 0
){

}
