/*
 * Serializable filter entry whose selectValue starts at defValue and goes back to it through
 * resetSelect; logPrint and toString give text forms of some of its fields.
 */
package com.xk.doutuan.dramamaster.entity

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 图片滤镜
 */
@Keep
class LutData : Serializable{
    //id
    var id: String = "-1"

    //缩略图
    var cover: String = ""

    //名称
    var title: String = ""

    //地址
    var address: String = ""

    //颜色rgb
    var colorRgb: String = ""

    //lut 名称
    var lutName: String = ""

    //默认值
    val defValue = -1

    //选中值
    var selectValue = defValue

    var degree: Int = 0


    fun logPrint(): String {
        return "type:$id" +
                "value:$selectValue"
    }

    override fun toString(): String {
        return "LutData(id='$id', cover='$cover', title='$title', address='$address', lutName='$lutName', defValue=$defValue, selectValue=$selectValue)"
    }

    /**
     * Puts selectValue back to defValue, -1, the same value a new instance starts with.
     */
    fun resetSelect() {
        selectValue = defValue
    }
}
