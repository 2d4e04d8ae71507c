/*
 * Mutable pair of a numeric id and a category name.
 */
package com.xk.doutuan.home.entity

import androidx.annotation.Keep

@Keep
class CategoryInfo(var id:Int,var categoryName:String)
