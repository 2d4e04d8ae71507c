/*
 * Serializable pairing of material images with stickers and fonts; data-class equality compares
 * both lists.
 */
package com.xk.doutuan.mediacodec_opengl.entity

import androidx.annotation.Keep
import com.xk.doutuan.source.model.MaterialImg
import com.xk.doutuan.source.model.StickerAndFont
import java.io.Serializable

@Keep
data class PuzzleImg(
    var puzzleOfPics: ArrayList<MaterialImg>,
    var stickerAndFont: ArrayList<StickerAndFont>
) : Serializable
