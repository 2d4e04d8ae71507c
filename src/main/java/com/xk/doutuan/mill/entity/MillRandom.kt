/*
 * Carries a bundle of settings: default button groups, picture-in-picture materials, menu entries,
 * and many numeric effect and video segment values. It has no behavior, and every field is
 * read-only except MenuItem.isChecked. @Keep stops code shrinking from removing or renaming these
 * classes and their members.
 */
package com.xk.doutuan.mill.entity

import androidx.annotation.Keep

/**
 * Most values default to 0 or an empty list, and the magic scan speed, angle and color default to
 * 3000, 45 and "#ffffff". The magic scan direction, the videoSeg values and videoTrans have no
 * default, so every constructor call must supply them.
 */
@Keep
class MillRandom(
    val defaultButtons: List<DefaultButton> = emptyList(),
    val materialElreRexBlurredBackground: Int = 0,
    val materialElreRexCaptureHeight: Int = 0,
    val materialElreRexCompression: Int = 0,
    val materialElreRexGraduallyEnlarge: Int = 0,
    val materialElreRexIncline: Int = 0,
    val materialElreRexQuicken: Int = 0,
    val materialElreRexSharpening: Int = 0,
    val materialElreRexSlow: Int = 0,
    val materialElreRexSpecialEffectsTime: Int = 0,
    val materialElreRexTransparent: Int = 0,
    val materialElreRexVideoFrame: Int = 0,
    val materialElreRexZoom: Int = 0,
    val materialElreRexSpecialTransparent: Int = 0,
    val materialElreRexUploadTransparent: Int = 0,
    val materialElreRexPaperTransparent: Int = 0,
    val picInPicMaterials: List<PicInPicMaterial> = emptyList(),
    val menuList: List<MenuItem> = emptyList(),
    val materialElreRexMagicScanTransparent: Int = 0,
    val materialElreRexMagicScanSpeed: Int = 3000,
    val materialElreRexMagicScanAngle: Int = 45,
    val materialElreRexMagicScanDirection: Boolean,
    val materialElreRexMagicScanColor: String = "#ffffff",
    val materialElreRexExtractFrame: Int = 0,
    val materialElreRexCompensateFrameInterval: Int = 0,
    val materialElreRexCompensateFrameContinue: Int = 0,
    val materialElreRexCompensateFrameOpaque: Int = 0,
    val materialElreRexMusicVolume: Int = 0,
    val cutFirst: Long = 0,
    val cutLast: Long = 0,
    val videoSegIntervalMin: Long,
    val videoSegTimesMax: Long,
    val videoSegIntervalAgainMin: Long,
    val videoSegIntervalSimilar: Long,
    val videoTrans: Long,
) {
    @Keep
    class DefaultButton(
        val buttonList: List<Int> = emptyList(),
        val id: Int = 0,
        val orderNum: Int = 0,
        val selectNum: Int = 0
    )

    @Keep
    class PicInPicMaterial(
        val fileAddress: String = "",
        val type: Int = 0
    )

    // isChecked is the only mutable field, so selection state can be toggled on an existing item,
    // and each Any-typed field defaults to a fresh plain object.
    @Keep
    class MenuItem(
        val buttonName: String = "",
        val createBy: Any = Any(),
        val createTime: String = "",
        val creater: Any = Any(),
        val delFlag: Int = 0,
        val id: Int = 0,
        val isDefault: Int = 0,
        val orderNum: Int = 0,
        val remark: Any = Any(),
        val searchValue: Any = Any(),
        val updateBy: Any = Any(),
        val updateTime: String = "",
        val updater: Any = Any(),
        var isChecked: Boolean = false,
    )
}
