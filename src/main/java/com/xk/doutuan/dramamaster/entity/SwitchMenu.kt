/*
 * Plain holder pairing a menu name with its on/off state.
 */
package com.xk.doutuan.dramamaster.entity

import androidx.annotation.Keep

@Keep
class SwitchMenu(
    var name: String,
    var switchOn: Boolean
)
