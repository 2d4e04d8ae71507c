/*
 * Describes one selectable effect. Its identity and layout come from the constructor, while the
 * user's alpha, angle and speed choices live in mutable select fields that resetSelect returns to
 * the companion defaults. Getters scale those choices, and getJiaoluo builds two parallel asset
 * path lists on first use. Equality and hashing cover only constructor values other than
 * isSupportWaterEdge, so changing a selection never changes how an instance matches in a set or
 * map.
 */
package com.xk.doutuan.dramamaster.entity

import androidx.annotation.Keep
import app.drama.EffectAssets
import kotlin.random.Random

@Keep
data class EffectData(
    var id: String,
    var cover: Int,
    var title: String,
    var useSpeed: Boolean = true,
    var useAph: Boolean = true,
    var useAngle: Boolean = false,
    var left:Float = 0f,
    var top:Float = 0f,
    var right:Float = 1f,
    var bottom:Float = 1f,
    var content:String = "",
    var isSupportWaterEdge: Boolean = false
){
    companion object {
        const val defAph = 100

        const val defAngle = -1
        const val defASpeed = 0
    }

    var matrixAngle:Float = 0f
    /**
     * Converts percent to a fraction: the default selectAph of 100 gives 1.0.
     */
    val aphF: Float
        get() = selectAph / 100f
    val angleF: Int
        get() = selectAngle

    /**
     * A selectSpeed of 50 (speedMax) gives 0.5, -50 gives -0.5, and the default 0 gives 0.
     */
    val speedF: Float
        get() = selectSpeed / 100f

    val thumbAphDef = 0

    var selectAph = defAph
    var selectAngle = defAngle
    var selectSpeed = defASpeed
    var videoPath = ""
    val angleMin = 1
    val angleMax = 80

    val thumbAngleDef = 1
    val matrixAngleF :Float
        get() = matrixAngle

    val speedMin = -50
    val speedMax = 50
    val thumbSpeedDef = 0

    private val jiaoluoList: ArrayList<String> = ArrayList()
    private val jiaoluoListMp4: ArrayList<String> = ArrayList()

    //创建角落素材
    fun getJiaoluo(): ArrayList<String> {
        // Fills both lists only on the first call. Each SVGA_PATHS element adds one path, using
        // indices that count up modulo 4 from a random start, so a start of 2 picks 2, 3, 0, 1.
        // The same index feeds both lists, which keeps them aligned.
        if (jiaoluoList.size == 0) {
            var global = Random.nextInt(4)
            EffectAssets.SVGA_PATHS.forEach {
                var findId = global % 4
                val newId = findId
                jiaoluoList.add(EffectAssets.SVGA_PATHS[newId])
                jiaoluoListMp4.add(EffectAssets.VIDEO_PATHS[newId])
                global ++
            }
        }
        return jiaoluoList
    }

   /**
    * Returns an empty list until getJiaoluo has run once.
    */
   fun getJiaoluoMp4(): java.util.ArrayList<String> {
       return jiaoluoListMp4
   }
    fun resetSelect(){
        selectAph = EffectData.defAph
        selectAngle = EffectData.defAngle
        selectSpeed = EffectData.defASpeed
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + cover.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (if (useSpeed) 1 else 0)
        result = 31 * result + (if (useAph) 1 else 0)
        result = 31 * result + (if (useAngle) 1 else 0)
        result = 31 * result + left.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + right.hashCode()
        result = 31 * result + bottom.hashCode()
        result = 31 * result + content.hashCode()

        return result

    }
    /**
     * Floats are compared with compareTo, so NaN matches NaN and 0f differs from -0f, which agrees
     * with the Float hashCode used above.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true  // 先检查引用是否相同
        if (other !is EffectData) return false  // 检查类型
        // 一次性比较所有字段
        return id == other.id &&
                cover == other.cover &&
                title == other.title &&
                useSpeed == other.useSpeed &&
                useAph == other.useAph &&
                useAngle == other.useAngle &&
                left.compareTo(other.left) == 0 &&
                top.compareTo(other.top) == 0 &&
                right.compareTo(other.right) == 0 &&
                bottom.compareTo(other.bottom) == 0 &&
                content == other.content
    }

    fun logPrint(): String {
        return "type:$id" + "aph:${aphF},angle:${angleF},speed:${speedF},left:$left,top:$top,right:$right,bottom:$bottom"
    }

}
