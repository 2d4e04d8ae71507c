/*
 * Immutable menu item holding an image URL, a resource id and a title.
 */
package com.xk.doutuan.home.entity

import androidx.annotation.Keep

@Keep
class MenuInfo (val imageUrl:String, val resId:Int, val title:String)
